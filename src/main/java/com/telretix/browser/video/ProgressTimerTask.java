/*
 * Timer task that runs on the Timer's own thread. It only posts message 1 to the progress handler,
 * which does the UI work, and it skips ticks while the user drags the seek bar.
 */
package com.telretix.browser.video;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final PlayerPreparedListener owner;

    ProgressTimerTask(PlayerPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.videoView.progressHandler != null && !owner.videoView.userSeeking) {
            owner.videoView.progressHandler.sendEmptyMessage(1);
        }
    }
}
