/*
 * Runs when the back arrow's slide-out animation from BottomTipController.slideBackAway ends: it
 * hides the arrow, calls TabViewManager.goBack, then shows the one-time tip and hides the
 * keyboard.
 */
package com.telretix.browser.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;

class BackArrowAnimEndListener extends AnimatorListenerAdapter {
    final BottomTipController controller;

    BackArrowAnimEndListener(BottomTipController bottomTipController)
    {
        controller = bottomTipController;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        // Parks the arrow just off the left edge, the start position that zoomBy offsets from.
        controller.backArrow.setTranslationX(-controller.backArrow.getMeasuredWidth());
        controller.backArrow.setVisibility(View.GONE);
        // 执行后退操作
        TabViewManager.getInstance().goBack();
        controller.showOnce();
        controller.hideKeyboard();
        ConfigManager.getInstance().notifyAdToast(false);
        ConfigManager.getInstance().notifyZFlag();
    }
}
