/*
 * WebViewClient for the preview page. Returning false from shouldOverrideUrlLoading lets the
 * WebView itself load each clicked link.
 */
package com.telretix.browser.homepage.customlogo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PreviewWebViewClient extends WebViewClient {

    final PreviewView previewView;

    PreviewWebViewClient(PreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
