/*
 * Posted by resetZoom to hide both swipe arrows 600 ms later and return them to off-screen
 * positions.
 */
package com.telretix.browser.impl;

import android.view.View;

import com.telretix.browser.config.AppConfig;

class BottomTipHideTask implements Runnable {
    final BottomTipController controller;

    BottomTipHideTask(BottomTipController bottomTipController) {
        controller = bottomTipController;
    }

    @Override
    public void run() {
        // The forward arrow parks with its left edge at the right edge, and the back arrow a full
        // width left of 0.
        controller.forwardArrow.setTranslationX(AppConfig.screenWidth);
        controller.forwardArrow.setVisibility(View.GONE);
        controller.backArrow.setTranslationX(-controller.backArrow.getMeasuredWidth());
        controller.backArrow.setVisibility(View.GONE);
    }
}
