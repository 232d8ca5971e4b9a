/*
 * Receives the bitmap MosaicsView exports on confirm, or a cancel.
 */
package com.telretix.browser.cropedit;

import android.graphics.Bitmap;

public interface ResultListener {

    void onBitmapReady(Bitmap bitmap);

    void onCancel();
}
