/*
 * Error listener that logs the what and extra codes, then schedules a RetryPlaybackRunnable so
 * that retryPlayback is called on the same video view two seconds later.
 */
package com.telretix.browser.video;

import android.media.MediaPlayer;

import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.LogUtils;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final CustomVideoView videoView;

    PlayerErrorListener(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.logDebug("CustomVideoView", "MediaPlayer onError --- what = " + what);
        LogUtils.logDebug("CustomVideoView", "MediaPlayer onError --- extra = " + extra);
        // 2秒后尝试重新播放
        ThreadManager.postDelayed(new RetryPlaybackRunnable(this), 2000);
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }

}
