/*
 * Closes the preview activity when run; it is posted with an 800 ms delay after a skin is applied.
 */
package com.telretix.browser.skin;

class FinishTask implements Runnable {

    final SkinPreviewActivity activity;

    FinishTask(SkinPreviewActivity ac) {
        this.activity = ac;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
