package com.edmodo.cropper.b;

import android.graphics.Bitmap;

import com.telretix.browser.utils.BitmapUtils;

public class BitmapRecycler {

    /**
     * Recycles a bitmap that is no longer used.
     */
    public static void recycle(Bitmap bitmap) {
        BitmapUtils.recycle(bitmap);
    }
}
