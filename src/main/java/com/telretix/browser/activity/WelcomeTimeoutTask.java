package com.telretix.browser.activity;

import com.telretix.browser.JuziApp;

/**
 * Opens the browser when the splash ad has not answered in time.
 */
class WelcomeTimeoutTask implements Runnable {
    final WelcomeActivity activity;

    WelcomeTimeoutTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openBrowser(JuziApp.getHomeUrl());
    }
}
