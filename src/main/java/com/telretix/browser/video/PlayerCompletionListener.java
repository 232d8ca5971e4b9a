/*
 * Completion listener that forwards the finished MediaPlayer to
 * CustomVideoView.onPlaybackCompleted. A null player is treated as an error: playback is stopped,
 * the message is stored in the view's errorMessage and shown through showPlayError.
 */
package com.telretix.browser.video;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final CustomVideoView videoView;

    PlayerCompletionListener(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == null) {
            videoView.stopPlayback();
            videoView.errorMessage = "MediaPlayer为空";
            CustomVideoView.showPlayError(videoView, videoView.errorMessage);
            return;
        }
        CustomVideoView.onPlaybackCompleted(videoView, mp);
    }

}
