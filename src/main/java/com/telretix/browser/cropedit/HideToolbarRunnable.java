/*
 * When run, sets the activity's canvas to GONE, which removes it from layout as well as from
 * drawing.
 */
package com.telretix.browser.cropedit;

import android.view.View;

class HideToolbarRunnable implements Runnable {

        final CropEditActivity activity;

        HideToolbarRunnable(CropEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.canvas.setVisibility(View.GONE);
        }
    }
