/*
 * Receives the bitmap from TabContent's asynchronous capture and stores it as the owning TabView's
 * cached screenshot, which getScreenshot then returns.
 */
package com.telretix.browser.tabview;

import android.graphics.Bitmap;

import com.telretix.browser.callback.BitmapCallback;

class ThumbnailCallback implements BitmapCallback {

    final TabView owner;

    ThumbnailCallback(TabView owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapReady(Bitmap snapshot) {
        owner.screenshot = snapshot;
    }
}
