/*
 * Background job that fills the plugin manager from disk: plugin folder configs first, then the
 * shared library config list, one after the other on the same thread.
 */
package com.telretix.browser.plugins;

class LoadPluginsTask implements Runnable {
    final PluginManager manager;

    LoadPluginsTask(PluginManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadPluginDirs();
        manager.loadLibConfigs();
    }
}
