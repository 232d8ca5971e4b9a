package com.telretix.browser.activity;

import android.util.Log;

import com.baidu.mobads.SplashAdListener;
import com.telretix.browser.JuziApp;

/**
 * Splash ad callbacks of the launch screen: the browser opens once the ad is closed or has failed.
 */
class WelcomeAdListener implements SplashAdListener {
    final WelcomeActivity activity;

    WelcomeAdListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissed() {
        activity.openBrowser(JuziApp.getHomeUrl());
    }

    @Override
    public void onAdFailed(String reason) {
        Log.i("WelcomeActivity", "onAdFailed " + reason);
        activity.openBrowser(JuziApp.getHomeUrl());
    }

    @Override
    public void onAdPresent() {
        Log.i("WelcomeActivity", "onAdPresent");
    }

    @Override
    public void onAdClick() {
        Log.i("WelcomeActivity", "onAdClick");
    }
}
