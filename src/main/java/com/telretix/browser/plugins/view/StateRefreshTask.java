/*
 * Runnable that reapplies a plugin row's state for one id; PluginItem posts it to the UI thread.
 */
package com.telretix.browser.plugins.view;

class StateRefreshTask implements Runnable {

    final PluginItem item;
    final String pluginId;

    StateRefreshTask(PluginItem item, String pluginId) {
        this.item = item;
        this.pluginId = pluginId;
    }

    @Override
    public void run() {
        item.updateState(pluginId);
    }

}
