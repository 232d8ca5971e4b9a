/*
 * Receives each page title that JuziWebChromeClient gets from WebView.
 */
package com.telretix.browser.webview;

public interface TitleCallback {
    void onTitle(String title);
}
