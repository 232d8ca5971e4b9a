/*
 * Accepts a Bitmap and exposes integer width and height queries.
 */
package com.telretix.browser.callback;

import android.graphics.Bitmap;

public interface ImageHolder {
    void setImage(Bitmap bitmap);

    int getImageWidth();

    int getImageHeight();
}
