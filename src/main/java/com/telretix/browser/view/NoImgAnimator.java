/*
 * Plays the no-image mode switch animation on the activity's noimg panel. bindViews must run
 * before showNoImg or hideNoImg, because both use the views it looks up. Each call fades the panel
 * in and, 500 ms later, animates the colour and grey icons. The colour icon's animation carries a
 * ShowAnimListener or HideAnimListener that swaps the icons, plays the exit animation and finally
 * calls the caller's NoImgCallback.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixnovel.browser.R;

public class NoImgAnimator {
    Activity activity;
    View layout;
    ImageView colorLemon;
    ImageView greyLemon;

    /**
     * The second parameter is not stored; the views come from bindViews.
     */
    public NoImgAnimator(Activity activity, View parameter) {
        this.activity = activity;
    }

    public void bindViews() {
        layout = activity.findViewById(R.id.noimg_layout);
        colorLemon = (ImageView) activity.findViewById(R.id.noimg_color_lemon);
        greyLemon = (ImageView) activity.findViewById(R.id.noimg_grey_lemon);
    }

    public void showNoImg(NoImgCallback callback) {
        Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.noimg_on_in);
        layout.startAnimation(anim);
        layout.setVisibility(View.VISIBLE);
        Animation colorHide = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.noimg_on_color);
        colorHide.setStartOffset(500);
        colorLemon.startAnimation(colorHide);
        Animation greyShow = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.noimg_on_grey);
        greyShow.setStartOffset(500);
        greyLemon.startAnimation(greyShow);
        // Only the colour animation drives the chain; the grey one runs alongside it without a
        // listener.
        colorHide.setAnimationListener(new ShowAnimListener(this, callback));
    }

    /**
     * Mirrors showNoImg, except that the chain ends with the colour icon visible and does not
     * reload the tab.
     */
    public void hideNoImg(NoImgCallback callback) {
        Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.noimg_on_in);
        layout.startAnimation(anim);
        layout.setVisibility(View.VISIBLE);
        Animation colorShow = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.noimg_off_color);
        colorShow.setStartOffset(500);
        colorLemon.startAnimation(colorShow);
        Animation greyHide = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.noimg_on_grey);
        greyHide.setStartOffset(500);
        greyLemon.startAnimation(greyHide);
        colorShow.setAnimationListener(new HideAnimListener(this, callback));
    }
}
