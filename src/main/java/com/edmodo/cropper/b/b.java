package com.edmodo.cropper.b;

import android.graphics.Bitmap;

import com.telretix.browser.utils.BitmapUtils;

public class b {

    /**
     * Recycles a bitmap that is no longer used.
     */
    public static void a(Bitmap bitmap) {
        BitmapUtils.recycle(bitmap);
    }
}
