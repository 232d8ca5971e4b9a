/*
 * Runnable that PlayerErrorListener posts two seconds after an error; it calls retryPlayback on
 * that listener's video view.
 */
package com.telretix.browser.video;

class RetryPlaybackRunnable implements Runnable {

    final PlayerErrorListener owner;

    RetryPlaybackRunnable(PlayerErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.videoView.retryPlayback();
    }
}
