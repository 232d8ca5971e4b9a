/*
 * Second half of AnimationStarter's pulse: when the grow animation ends, it starts a one-second
 * shrink from 1.5 back to 1.0 on the same view.
 */
package com.telretix.browser.setting;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.telretix.browser.utils.AnimationListenerAdapter;

class ScaleAnimationListener extends AnimationListenerAdapter {
    final AnimationStarter starter;

    ScaleAnimationListener(AnimationStarter animationStarter) {
        this.starter = animationStarter;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // scale the view back to its original size
        ScaleAnimation scaleAnim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f);
        scaleAnim.setDuration(1000);
        // The view is taken from the starter, so both halves act on one view.
        this.starter.view.startAnimation(scaleAnim);
    }
}
