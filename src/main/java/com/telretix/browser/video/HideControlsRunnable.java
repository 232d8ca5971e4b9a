/*
 * Runnable that calls toggleControls on the given video view each time it runs.
 */
package com.telretix.browser.video;

class HideControlsRunnable implements Runnable {

    final CustomVideoView videoView;

    HideControlsRunnable(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }

    @Override
    public void run() {
        videoView.toggleControls();
    }
}
