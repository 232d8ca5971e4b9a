/*
 * Runs when the back arrow's return animation from resetBackArrow ends after a swipe that fell
 * short: it parks the arrow off the left edge and hides it, with no navigation.
 */
package com.telretix.browser.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class BackArrowHideListener extends AnimatorListenerAdapter {

    final BottomTipController controller;

    BackArrowHideListener(BottomTipController bottomTipController) {
        controller = bottomTipController;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        controller.backArrow.setTranslationX(-controller.backArrow.getMeasuredWidth());
        controller.backArrow.setVisibility(View.GONE);
    }
}
