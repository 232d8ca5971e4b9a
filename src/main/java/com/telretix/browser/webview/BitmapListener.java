package com.telretix.browser.webview;

import android.graphics.Bitmap;

/**
 * Receives a bitmap of the page once it has been drawn.
 */
public interface BitmapListener {
    void onBitmap(Bitmap bitmap);
}
