/*
 * Defers a layout change by handing the width and height captured at construction to
 * CropEditActivity.layoutCanvas when run, for example after being posted.
 */
package com.telretix.browser.cropedit;

class ApplyLayoutRunnable implements Runnable {

        final CropEditActivity activity;

        final int width;
        final int height;

        ApplyLayoutRunnable(CropEditActivity activity, int width, int height) {
            this.activity = activity;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            activity.layoutCanvas(width, height);
        }
    }
