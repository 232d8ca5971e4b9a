package com.telretix.browser.video;

/***
 * play Call back
 */
public interface PlayConfirmCallback {
    /**
     * Called when playback should go ahead, for example after the user agrees to play on a mobile
     * network.
     */
    void play();
}
