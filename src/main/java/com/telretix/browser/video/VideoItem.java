package com.telretix.browser.video;

/**
 * A video to play: its address.
 */
public class VideoItem {
    public String url;
}
