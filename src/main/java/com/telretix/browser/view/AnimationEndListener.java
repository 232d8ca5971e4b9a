/*
 * Tracks a MultiWindowView animation through the view's shared animating flag: it is set true at
 * start and cleared at end only when the view's layout animation controller reports done.
 */
package com.telretix.browser.view;

import android.animation.LayoutTransition;
import android.view.animation.Animation;

import com.telretix.browser.utils.AnimationListenerAdapter;

class AnimationEndListener extends AnimationListenerAdapter {
    final MultiWindowView view;

    AnimationEndListener(MultiWindowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.layoutAnimController.isDone()) {
            // Once every layout animation has finished, the CHANGE_DISAPPEARING transition is
            // switched to the view's addAnimator before the flag is cleared.
            view.layoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, view.addAnimator);
            view.animating = false;
        }
    }
}
