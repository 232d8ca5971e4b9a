/*
 * Receives the crop result: a ready bitmap is first shown by the activity and then stored in
 * BitmapHolder, while a cancel only hides the crop view.
 */
package com.telretix.browser.cropedit;

import android.graphics.Bitmap;

class CropBitmapCallback implements CropResultListener {

        final CropEditActivity activity;

        CropBitmapCallback(CropEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            activity.showCropResult(bitmap);
            BitmapHolder.setBitmap(bitmap);
        }

        @Override
        public void onCancel() {
            activity.hideCropView();
        }
    }
