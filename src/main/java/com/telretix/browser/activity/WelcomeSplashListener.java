/*
 * Splash ad callbacks for an ad shown over BrowserActivity: dismissal and failure both hide the
 * welcome_root view, while presenting and clicking only write a log line.
 */
package com.telretix.browser.activity;

import android.util.Log;
import android.view.View;

import com.baidu.mobads.SplashAdListener;
import com.ixnovel.browser.R;

class WelcomeSplashListener implements SplashAdListener {
    final BrowserActivity browser;

    WelcomeSplashListener(BrowserActivity browser) {
        this.browser = browser;
    }

    @Override
    public void onAdDismissed() { browser.findViewById(R.id.welcome_root).setVisibility(View.GONE); }

    @Override
    public void onAdFailed(String reason) {
        // The failure reason is ignored; hiding the same root as on dismissal means a failed ad
        // never leaves the splash covering the browser.
        browser.findViewById(R.id.welcome_root).setVisibility(View.GONE);
    }

    @Override
    public void onAdPresent() {
        Log.i("RSplashActivity", "onAdPresent");
    }

    @Override
    public void onAdClick() {
        Log.i("RSplashActivity", "onAdClick");
    }
}
