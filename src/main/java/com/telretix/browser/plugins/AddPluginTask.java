package com.telretix.browser.plugins;

import com.telretix.browser.plugins.listener.InstallListener;

class AddPluginTask implements Runnable{
   final PluginManager m;
    final InstallListener plugin;

    AddPluginTask(PluginManager t,InstallListener plugin){
        this.m = t;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        m.plugins.add(plugin);
    }
}
