/*
 * Receives a downloaded preview image and hands it to the holder, such as the preview activity. It
 * saves the image under skinDir as the skin id plus "pre", the name loadPreviewBitmap checks
 * first, so later visits load it locally. A null bitmap is ignored.
 */
package com.telretix.browser.skin;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.telretix.browser.callback.ImageHolder;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;

final class SkinPreviewListener implements Response.Listener<Bitmap> {

    final ImageHolder target;
    final SkinInfo skinInfo;

    SkinPreviewListener(ImageHolder target, SkinInfo skinInfo) {
        this.target = target;
        this.skinInfo = skinInfo;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        if (bitmap != null) {
            target.setImage(bitmap);
            String name = String.valueOf(skinInfo.getId()) + "pre";
            FileUtils.saveBitmap(bitmap, SkinImageLoader.skinDir, name);
            LogUtils.logDebug("SkinImgManager",
                    "get preview bitmap from server successfully and saved");
        }
    }
}
