package com.telretix.browser.webview;

/**
 * Told each time the page's URL changes.
 */
public interface WebUrlListener {
    void onUrlChanged(String url);
}
