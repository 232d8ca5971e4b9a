package com.telretix.browser.cropedit;

import android.graphics.Bitmap;

/**
 * Pairs a bitmap result with a cancel; CropBitmapCallback implements it for crop results.
 */
public interface CropResultListener {

    void onBitmapReady(Bitmap bitmap);

    void onCancel();
}
