/*
 * Puts the activity's current previewBitmap into the preview ImageView and sets its background to
 * transparent; setImage posts it through runOnMainThread.
 */
package com.telretix.browser.skin;

import com.ixnovel.browser.R;

class PreviewImageTask implements Runnable {

    final SkinPreviewActivity activity;

    PreviewImageTask(SkinPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.previewImage.setImageBitmap(activity.previewBitmap);
        activity.previewImage.setBackgroundColor(activity.getResources()
                .getColor(R.color.transparent));
    }
}
