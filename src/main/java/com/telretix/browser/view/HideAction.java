/*
 * Holds MultiWindowView's shared animating flag true while its animation runs; at the end it sets
 * the view GONE first and only then clears the flag.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

import com.telretix.browser.utils.AnimationListenerAdapter;

class HideAction extends AnimationListenerAdapter {
    final MultiWindowView view;

    HideAction(MultiWindowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        view.animating = false;
    }
}
