/*
 * Handles ResultListener events, which MosaicsView sends: a ready bitmap is stored in BitmapHolder
 * before the activity shows it, and a cancel asks the activity to hide the mosaics view.
 */
package com.telretix.browser.cropedit;

import android.graphics.Bitmap;

class CropResultHandler implements ResultListener {

        final CropEditActivity activity;

        CropResultHandler(CropEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            BitmapHolder.setBitmap(bitmap);
            activity.showEditedBitmap(bitmap);
        }

        @Override
        public void onCancel() {
            activity.hideMosaics();
        }
    }
