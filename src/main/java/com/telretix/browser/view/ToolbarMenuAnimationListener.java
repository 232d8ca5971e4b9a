/*
 * Locks touches on the toolbar menu while its animation plays. At the end it hides the menu view
 * and unlocks touches, so both steps wait for the animation to finish.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

class ToolbarMenuAnimationListener implements Animation.AnimationListener {

    final ToolbarMenuView menuView;

    ToolbarMenuAnimationListener(ToolbarMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menuView.setVisibility(View.GONE);
        menuView.touchLocked = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        menuView.touchLocked = true;
    }
}
