/*
 * Runs login JavaScript in a WebView only while TabViewManager still holds that WebView, so a run
 * that arrives after its tab has closed does nothing. WebViewClientImpl.prepareLoginJs fills the
 * static loginJs before PluginManager runs it.
 */
package com.telretix.browser.impl;

import android.webkit.WebView;

import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.utils.LogUtils;

class LoginScriptRunnable implements Runnable {
    final WebViewClientImpl owner;
    final WebView webView;
    LoginScriptRunnable(WebViewClientImpl owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void run() {
        if (webView != null && TabViewManager.getInstance().containsWebView(webView)) {
            LogUtils.logWarning("WebViewClientImpl", "insertLoginJs");
            owner.prepareLoginJs();
            PluginManager.getInstance();
            PluginManager.runScript(webView, WebViewClientImpl.loginJs);
        }
    }
}
