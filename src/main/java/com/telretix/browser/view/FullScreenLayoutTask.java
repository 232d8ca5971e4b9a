/*
 * Places the full-screen button near the bottom-right corner shortly after
 * FullScreenController.init, and shows it if the feature is enabled.
 */
package com.telretix.browser.view;

import android.view.View;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.ScreenUtils;

class FullScreenLayoutTask implements Runnable {
    final FullScreenController owner;

    FullScreenLayoutTask(FullScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The button sits 110 px plus 10 dp from the edges: on a 1080 x 1920 screen where 10 dp is
        // 30 px, x is 940 and y is 1780.
        int x = AppConfig.screenWidth - 110 - ScreenUtils.dpToPx(owner.activity, 10.0F);
        int y = AppConfig.screenHeight - 110 - ScreenUtils.dpToPx(owner.activity, 10.0F);
        owner.fullScreenButton.setPosition(x, y);
        if (owner.enabled) {
            owner.fullScreenButton.setVisibility(View.VISIBLE);
        }
    }
}
