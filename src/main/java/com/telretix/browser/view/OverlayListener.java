/*
 * Called by the theme switch listeners once the overlay animation has finished.
 */
package com.telretix.browser.view;

// 动画结束之后的回调
public interface OverlayListener {

    void onNightModeEntered();

    void onDayModeEntered();
}
