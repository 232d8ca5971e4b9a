package com.telretix.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in the main process for connectivity changes; hands them on as "main".
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    final JuziApp app;

    NetworkChangeReceiver(JuziApp app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        app.handleNetworkChange("main");
    }
}
