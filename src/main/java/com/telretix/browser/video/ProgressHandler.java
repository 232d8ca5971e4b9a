/*
 * Handler that updates the video UI from messages. Message 1, sent every second by
 * ProgressTimerTask, refreshes the current-time text and both seek bars. Message 2 calls
 * toggleControls.
 */
package com.telretix.browser.video;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final CustomVideoView videoView;

    ProgressHandler(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // While a swipe seek is in progress the bars are left untouched, so timer ticks do
                // not overwrite the progress shown during the swipe.
                if (!videoView.swipeSeeking) {
                    if (videoView.mediaView.getCurrentPosition() > 0) {
                        int currentPosition = videoView.mediaView.getCurrentPosition();
                        videoView.currentTimeView.setText(CustomVideoView.formatTime(videoView, currentPosition));
                        videoView.seekBar.setProgress(currentPosition);
                        videoView.miniSeekBar.setProgress(currentPosition);
                        // Secondary progress is the buffered share of the duration: 40 percent
                        // buffered of a duration of 120000 gives 0.40 * 120000 = 48000.
                        int secondProgress = (int) (videoView.mediaView.getBufferPercentage() / 100.0
                                * videoView.mediaView.getDuration());
                        videoView.seekBar.setSecondaryProgress(secondProgress);
                        videoView.miniSeekBar.setSecondaryProgress(secondProgress);
                    } else {
                        // A current position of 0 or less resets the time text and both bars,
                        // primary and secondary, to zero.
                        videoView.currentTimeView.setText("00:00");
                        videoView.seekBar.setProgress(0);
                        videoView.miniSeekBar.setProgress(0);
                        videoView.seekBar.setSecondaryProgress(0);
                        videoView.miniSeekBar.setSecondaryProgress(0);
                    }
                }
                break;
            case 2:
                videoView.toggleControls();
                break;
        }
    }
}
