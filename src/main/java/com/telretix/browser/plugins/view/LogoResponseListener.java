/*
 * Volley success callback for a plugin item's logo request; it puts the decoded bitmap into the
 * given image view and ignores a null result.
 */
package com.telretix.browser.plugins.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

class LogoResponseListener implements Response.Listener<Bitmap> {

    final PluginItem item;
    final ImageView imageView;

    LogoResponseListener(PluginItem item, ImageView imageView) {
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
