/*
 * Receives a page's favicon bitmap as soon as WebView reports it.
 */
package com.telretix.browser.webview;

import android.graphics.Bitmap;

public interface IconCallback {
    void onIcon(Bitmap bitmap);
}
