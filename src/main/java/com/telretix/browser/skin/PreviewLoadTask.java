/*
 * Starts a network fetch of the skin's large preview image, with the activity acting as the
 * ImageHolder that receives the bitmap.
 */
package com.telretix.browser.skin;

class PreviewLoadTask implements Runnable {

    final SkinPreviewActivity activity;

    PreviewLoadTask(SkinPreviewActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        SkinImageLoader.fetchPreviewImage(activity.skinInfo, activity);
    }
}
