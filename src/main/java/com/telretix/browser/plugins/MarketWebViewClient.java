/*
 * Keeps each link the market page follows inside the same WebView by loading it there and
 * returning true, so no other app is asked to open it.
 */
package com.telretix.browser.plugins;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MarketWebViewClient extends WebViewClient {
    private final PluginsMarketActivity activity;

    MarketWebViewClient(PluginsMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
