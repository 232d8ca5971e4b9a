/*
 * Confirmation callback that starts the video view's media and switches the UI to playing: the
 * play/pause button shows the video_stop image and the center play button is hidden.
 */
package com.telretix.browser.video;

import android.view.View;

import com.ixnovel.browser.R;

class ResumePlayCallback implements PlayConfirmCallback {

    final CustomVideoView videoView;

    ResumePlayCallback(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }

    @Override
    public void play() {
        videoView.mediaView.start();
        videoView.playPauseButton.setImageResource(R.drawable.video_stop);
        videoView.centerPlayButton.setVisibility(View.GONE);
    }
}
