/*
 * Receives a downloaded skin thumbnail, gives it to the waiting ImageHolder, and saves it under
 * skinDir named by the bare skin id. That is the name loadSkinBitmap reads first. A null bitmap is
 * ignored.
 */
package com.telretix.browser.skin;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.telretix.browser.callback.ImageHolder;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;

final class SkinImageListener implements Response.Listener<Bitmap> {

    final ImageHolder target;
    final SkinInfo skinInfo;

    SkinImageListener(ImageHolder target, SkinInfo skinInfo) {
        this.target = target;
        this.skinInfo = skinInfo;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        if (bitmap != null) {
            target.setImage(bitmap);
            String name = String.valueOf(skinInfo.getId());
            FileUtils.saveBitmap(bitmap, SkinImageLoader.skinDir, name);
            LogUtils.logDebug("SkinImgManager", "get item bitmap from server successfully and saved");
        }
    }
}
