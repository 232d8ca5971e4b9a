/*
 * Appends an install listener to the manager's plugin list when run. PluginManager.addPlugin posts
 * it to the UI thread, so the list only grows there.
 */
package com.telretix.browser.plugins;

import com.telretix.browser.plugins.listener.InstallListener;

class AddPluginTask implements Runnable{
   final PluginManager manager;
    final InstallListener plugin;

    AddPluginTask(PluginManager manager,InstallListener plugin){
        this.manager = manager;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        manager.plugins.add(plugin);
    }
}
