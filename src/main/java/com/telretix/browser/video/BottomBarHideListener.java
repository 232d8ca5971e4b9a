/*
 * Sets the video view's bottomBar to GONE when the animation it listens to ends, so the bar stays
 * drawn through the whole animation and leaves the layout only afterwards.
 */
package com.telretix.browser.video;

import android.view.View;
import android.view.animation.Animation;

import com.telretix.browser.utils.AnimationListenerAdapter;

class BottomBarHideListener extends AnimationListenerAdapter {

    final CustomVideoView videoView;

    BottomBarHideListener(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        videoView.bottomBar.setVisibility(View.GONE);
    }
}
