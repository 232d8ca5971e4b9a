/*
 * Keeps the main seek bar, mini seek bar, time text and rate view in step while the user drags.
 * Starting a drag cancels the pending controls runnable and sets userSeeking, which stops
 * ProgressTimerTask from sending updates. Stopping seeks the media view, clears the flag and
 * re-posts the runnable for five seconds.
 */
package com.telretix.browser.video;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CustomVideoView videoView;

    ProgressSeekListener(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.progressHandler.postDelayed(videoView.hideControlsRunnable, 5000);
        videoView.mediaView.seekTo(seekBar.getProgress());
        videoView.userSeeking = false;
        videoView.updateProgress();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoView.progressHandler.removeCallbacks(videoView.hideControlsRunnable);
        videoView.lastSeekProgress = seekBar.getProgress();
        videoView.userSeeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            String seekTime = CustomVideoView.formatTime(videoView, progress);
            videoView.currentTimeView.setText(seekTime);
            // Direction compares against the previous progress: moving from 3000 to 2500 shows a
            // backward seek, and an equal value counts as forward.
            boolean isForward = progress >= videoView.lastSeekProgress;
            videoView.rateView.showSeekTime(isForward, seekTime);
            videoView.lastSeekProgress = progress;
        }
        // The mini bar mirrors every change, whether it came from the user or from code.
        videoView.miniSeekBar.setProgress(progress);
    }
}
