/*
 * Keeps navigation inside the plugin WebView. Each requested URL is loaded into the same view and
 * logged, and returning true tells WebView that the app has handled it.
 */
package com.telretix.browser.plugins;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telretix.browser.utils.LogUtils;

class PluginWebViewClient extends WebViewClient {

    final PluginDetailActivity activity;

    PluginWebViewClient(PluginDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        webview.loadUrl(url);
        LogUtils.logInfo("PluginDetailActivity", "open url :" + url);
        return true;
    }
}
