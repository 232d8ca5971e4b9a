/*
 * Finishes hiding the bottom toolbar: only when the animation ends does it set the view GONE and
 * clear toolbarShown, so isEnabled keeps returning true while the hide animation still plays.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

class ToolbarBottomAnimationListener implements Animation.AnimationListener {

    final ToolbarBottomController toolbar;

    ToolbarBottomAnimationListener(ToolbarBottomController toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        toolbar.toolbarBottom.setVisibility(View.GONE);
        toolbar.toolbarShown = false;
    }
}
