/*
 * Runs when slideForwardAway's animation ends: it parks the forward arrow at screenWidth and hides
 * it, calls TabViewManager.goForward, then shows the one-time tip, hides the keyboard and sends
 * the same two ConfigManager notifications as a back swipe.
 */
package com.telretix.browser.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;

class ForwardArrowAnimEndListener extends AnimatorListenerAdapter {
    final BottomTipController controller;

    ForwardArrowAnimEndListener(BottomTipController bottomTipController) {
        controller = bottomTipController;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        controller.forwardArrow.setTranslationX(AppConfig.screenWidth);
        controller.forwardArrow.setVisibility(View.GONE);
        // 执行前进操作
        TabViewManager.getInstance().goForward();
        controller.showOnce();
        controller.hideKeyboard();
        ConfigManager.getInstance().notifyAdToast(false);
        ConfigManager.getInstance().notifyZFlag();
    }
}
