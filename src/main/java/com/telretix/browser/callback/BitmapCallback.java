/*
 * Receives a Bitmap once one is ready for the implementer.
 */
package com.telretix.browser.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
