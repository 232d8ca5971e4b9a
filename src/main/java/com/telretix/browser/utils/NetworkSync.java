package com.telretix.browser.utils;

import com.telretix.browser.plugins.data.PostJsonTask;

/**
 * Work that waits for the network: when the main process sees a connection come up, the plugin
 * list is synced with the server again.
 */
public class NetworkSync {

    private static final NetworkSync instance = new NetworkSync();

    public static NetworkSync getInstance() {
        return instance;
    }

    public void sync() {
        PostJsonTask.getInstance().requestPluginList();
    }
}
