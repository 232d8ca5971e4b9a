/*
 * Volley image listener for the float picture that FloatViewController.loadImage requests. When
 * the bitmap is usable, it fills the target ImageView, marks the image as loaded on the controller
 * and runs the visibility check again; an error changes nothing.
 */
package com.telretix.browser.view;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class FloatImageCallback implements ImageLoader.ImageListener {
    final FloatViewController owner;
    final ImageView imageView;

    FloatImageCallback(FloatViewController owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call back at once with no bitmap before the download ends, so a missing or
        // recycled bitmap is skipped and never drawn.
        if (response.getBitmap() == null || response.getBitmap().isRecycled()) {
            return;
        }

        imageView.setImageBitmap(response.getBitmap());
        // FIT_XY stretches the picture to the view's bounds and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 图片正常下载后设置标记
        owner.setImageLoaded(true);
        owner.applyVisibility();
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        // Do nothing
    }
}
