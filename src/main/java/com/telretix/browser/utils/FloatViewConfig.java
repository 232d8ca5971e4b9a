package com.telretix.browser.utils;

/**
 * The float card's remote settings: whether it shows, its image and the page it opens.
 */
public class FloatViewConfig {

    private final boolean switchOn;
    private final String imageUrl;
    private final String linkUrl;

    public FloatViewConfig(boolean switchOn, String imageUrl, String linkUrl) {
        this.switchOn = switchOn;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
