/*
 * Runnable that sets the given rate view to GONE when run, so it can be posted as a delayed hide.
 */
package com.telretix.browser.video;

import android.view.View;

class RateHideRunnable implements Runnable {

    final VideoRateView view;

    RateHideRunnable(VideoRateView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
