package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the hide started in NoImgTypeSelector.hideTypeSelector: the panel leaves the screen once
 * its items have slid out.
 */
class TypeSelectorHideListener implements Animation.AnimationListener {

    final NoImgTypeSelector selector;

    TypeSelectorHideListener(NoImgTypeSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        selector.typeSelectView.setVisibility(View.GONE);
    }
}
