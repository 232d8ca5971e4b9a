/*
 * Hides the given AddFavMenuView (sets it GONE) only when the animation it listens to ends, so the
 * view stays visible for the whole run; start and repeat events are ignored.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

class AddFavHideListener implements Animation.AnimationListener {
    final AddFavMenuView view;

    AddFavHideListener(AddFavMenuView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}
