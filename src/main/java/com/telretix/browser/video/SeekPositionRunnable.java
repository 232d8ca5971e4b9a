/*
 * Runnable that stores a captured position in the video view's seekPosition, which
 * PlayerPreparedListener seeks to once the media is prepared.
 */
package com.telretix.browser.video;

class SeekPositionRunnable implements Runnable {

    final CustomVideoView videoView;

    final int position;

    SeekPositionRunnable(CustomVideoView customVideoView, int position) {
        videoView = customVideoView;
        this.position = position;
    }

    @Override
    public void run() {
        videoView.seekPosition = position;
    }
}
