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
        VideoManager.getInstance().play(videoItem, manager.mBrowserActivity);
    }
}
