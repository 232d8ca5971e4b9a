package com.telretix.browser;

import android.content.Intent;

import com.telretix.browser.http.HttpProxy;
import com.telretix.browser.plugins.data.PostJsonTask;
import com.telretix.browser.service.BrowserService;

/**
 * Runs a few seconds after start-up: syncs the plugin list with the server, fetches the server's
 * switches and starts BrowserService, which sends the daily alive statistic.
 */
class DelayedStartTask implements Runnable {
    final JuziApp app;

    DelayedStartTask(JuziApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        PostJsonTask.getInstance().requestPluginList();
        // Sent without a body, so as a GET.
        HttpProxy.postJson(HttpProxy.url, null, new SwitchConfigCallback());
        app.startService(new Intent(app, BrowserService.class));
    }
}
