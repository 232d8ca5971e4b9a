/*
 * Runnable that sets the given brightness view to GONE when run, so it can be posted with a delay
 * to hide that view later.
 */
package com.telretix.browser.video;

import android.view.View;

class BrightnessHideRunnable implements Runnable {

    final VideoBrightnessView view;

    BrightnessHideRunnable(VideoBrightnessView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
