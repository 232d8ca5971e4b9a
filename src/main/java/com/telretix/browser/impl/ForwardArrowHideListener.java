/*
 * Runs when resetForwardArrow's animation ends after a swipe that fell short: the forward arrow is
 * parked at screenWidth and hidden, with no navigation.
 */
package com.telretix.browser.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.telretix.browser.config.AppConfig;

class ForwardArrowHideListener extends AnimatorListenerAdapter {
    final BottomTipController controller;

    ForwardArrowHideListener(BottomTipController bottomTipController) {
        controller = bottomTipController;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        controller.forwardArrow.setTranslationX(AppConfig.screenWidth);
        controller.forwardArrow.setVisibility(View.GONE);
    }
}
