/*
 * Runnable that sets the given voice view to GONE; VideoVoiceView posts it 600 ms after each
 * update.
 */
package com.telretix.browser.video;

import android.view.View;

class VoiceHideRunnable implements Runnable {

    final VideoVoiceView view;

    VoiceHideRunnable(VideoVoiceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
