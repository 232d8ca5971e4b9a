/*
 * Runs once the media is prepared and sets up the playback UI. If the view is no longer shown,
 * playback is deferred instead, and a null player is reported as an error. Otherwise it sizes the
 * media view to the video, stops and hides the loading view, restores any saved seek position,
 * sets both bars' maximum to the duration, reschedules the controls runnable for five seconds, and
 * starts a one-second Timer whose ProgressTimerTask drives ProgressHandler.
 */
package com.telretix.browser.video;

import android.media.MediaPlayer;
import android.view.View;

import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.util.Timer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final CustomVideoView videoView;

    PlayerPreparedListener(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!videoView.isShown()) {
            videoView.deferPlayback();
            return;
        }
        if (mp == null) {
            videoView.stopPlayback();
            videoView.errorMessage = "MediaPlayer为空";
            CustomVideoView.showPlayError(videoView, videoView.errorMessage);
            return;
        }
        // Resource id 0 removes the background, so the video frames are not covered.
        videoView.mediaView.setBackgroundResource(0);
        videoView.mediaView.setVideoWidth(mp.getVideoWidth());
        videoView.mediaView.setVideoHeight(mp.getVideoHeight());
        videoView.loadingView.clearAnimation();
        videoView.loadingView.setVisibility(View.GONE);
        // A seekPosition of 0 means there is nothing to restore; a non-zero value, such as one
        // stored by SeekPositionRunnable, is sought to before the UI switches to playing.
        if (videoView.seekPosition != 0) {
            videoView.mediaView.seekTo(videoView.seekPosition);
        }
        videoView.playPauseButton.setImageResource(R.drawable.video_stop);
        videoView.centerPlayButton.setVisibility(View.GONE);
        int duration = videoView.mediaView.getDuration();
        LogUtils.logDebug("CustomVideoView", "onPrepared :: duration == " + duration);
        videoView.seekBar.setMax(duration);
        videoView.miniSeekBar.setMax(duration);
        if (videoView.progressHandler != null) {
            // Removing before posting leaves only one pending hideControlsRunnable, so repeated
            // preparation does not stack calls.
            videoView.progressHandler.removeCallbacks(videoView.hideControlsRunnable);
            videoView.progressHandler.postDelayed(videoView.hideControlsRunnable, 5000);
        }

        videoView.durationView.setText(CustomVideoView.formatTime(videoView, videoView.mediaView.getDuration()));

        // A timer left from an earlier preparation is cancelled first, so only one progress task
        // ticks at a time.
        if (videoView.playbackTimer != null) {
            videoView.playbackTimer.cancel();
        }

        videoView.playbackTimer = new Timer();
        videoView.playbackTimer.schedule(new ProgressTimerTask(this), 0, 1000);
        // An immediate update fills in the UI without waiting for the first timer tick.
        videoView.updateProgress();
    }
}
