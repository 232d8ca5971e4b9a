package com.telretix.browser.plugins;

class LoadPluginsTask implements Runnable {
    final PluginManager m;

    LoadPluginsTask(PluginManager t){
        this.m = t;
    }

    @Override
    public void run() {
        m.loadPluginDirs();
        m.loadLibConfigs();
    }
}
