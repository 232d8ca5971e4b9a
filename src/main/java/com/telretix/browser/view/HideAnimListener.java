/*
 * Runs the second stage of the hide sequence started by NoImgAnimator.hideNoImg. When the colour
 * icon's animation ends, it leaves only the colour icon visible, plays the panel's exit animation
 * and chains a HideEndListener that finishes the sequence.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnovel.browser.R;

class HideAnimListener implements Animation.AnimationListener {
    final NoImgAnimator owner;
    final NoImgCallback callback;

    HideAnimListener(NoImgAnimator owner, NoImgCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.greyLemon.setVisibility(View.GONE);
        owner.colorLemon.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(
                owner.activity.getApplicationContext(), R.anim.noimg_on_out);
        // The 300 ms offset keeps the swapped icons on screen briefly before the panel starts
        // leaving.
        anim.setStartOffset(300);
        owner.layout.startAnimation(anim);
        anim.setAnimationListener(new HideEndListener(this));
    }
}
