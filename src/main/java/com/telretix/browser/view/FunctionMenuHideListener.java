package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the hide started in FunctionMenu.hide: the whole menu leaves the screen only once the panel
 * has slid out.
 */
class FunctionMenuHideListener implements Animation.AnimationListener {

    final FunctionMenu menu;

    FunctionMenuHideListener(FunctionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.menuView.setVisibility(View.GONE);
    }
}
