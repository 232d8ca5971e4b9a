package com.telretix.browser.callback;

/**
 * Clicks on the bottom toolbar's buttons.
 */
public interface ToolbarMenuCallback {
    void onBackwardClick();

    void onForwardClick();

    void onHomeClick();

    void onMenuClick();

    void onMultiWindowClick();

    void onShareClick();
}
