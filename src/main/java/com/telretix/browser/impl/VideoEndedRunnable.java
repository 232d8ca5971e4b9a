/*
 * Tells the page in the owner's video WebView that playback ended by calling its
 * MolemonplayVideoEnded JavaScript through a javascript: URL. The call is skipped if the WebView
 * is null or no longer tracked by TabViewManager.
 */
package com.telretix.browser.impl;

import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.LogUtils;

class VideoEndedRunnable implements Runnable {
    final WebViewClientImpl owner;
    VideoEndedRunnable(WebViewClientImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.videoWebView != null && TabViewManager.getInstance().containsWebView(owner.videoWebView)) {
            LogUtils.logInfo("WebViewClientImpl", "onPlayEnd");
            owner.videoWebView.loadUrl("javascript:MolemonplayVideoEnded()");
        }
    }
}
