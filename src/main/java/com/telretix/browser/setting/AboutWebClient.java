/*
 * Keeps every link clicked in the about page inside the same WebView.
 */
package com.telretix.browser.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutWebClient extends WebViewClient {
    final AboutActivity activity;

    AboutWebClient(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        // Returning true cancels the original load, which the loadUrl call above has replaced.
        return true;
    }
}
