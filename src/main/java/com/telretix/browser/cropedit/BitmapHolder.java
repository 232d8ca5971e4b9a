/*
 * Holds one bitmap in a static field so the crop and mosaic result callbacks can pass their output
 * on; recycleBitmap skips a null or already recycled bitmap.
 */
package com.telretix.browser.cropedit;

import android.graphics.Bitmap;

public class BitmapHolder {

    private static Bitmap bitmap;

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public static void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
