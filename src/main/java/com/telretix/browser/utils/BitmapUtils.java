/*
 * Recycles a bitmap; null and already recycled bitmaps are skipped, so repeated calls do nothing.
 */
package com.telretix.browser.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
