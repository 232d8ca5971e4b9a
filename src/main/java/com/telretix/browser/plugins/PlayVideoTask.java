package com.telretix.browser.plugins;

import com.telretix.browser.video.VideoItem;
import com.telretix.browser.video.VideoManager;

/**
 * Plays url through VideoManager over the browser screen.
 */
class PlayVideoTask implements Runnable {
    private final PluginManager manager;
    private final String url;

    PlayVideoTask(PluginManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        VideoItem videoItem = new VideoItem();
        videoItem.url = this.url;
        // The player is on the browser screen: a market page that asks closes so it shows in front.
        manager.closePluginMarket();
        VideoManager.getInstance().play(videoItem, manager.mBrowserActivity);
    }
}
