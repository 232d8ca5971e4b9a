package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

import com.telretix.browser.config.AppConfig;

/**
 * barVisible stays false, the state onPause requested. At the end the top bar leaves the layout
 * when fullScreen is set, and otherwise keeps its space.
 */
class MenuHideAnimationListener implements Animation.AnimationListener {

    final ToolBarView owner;

    MenuHideAnimationListener(ToolBarView toolbarview) {
        owner = toolbarview;
    }

    public void onAnimationStart(Animation animation) {
        owner.barVisible = false;
    }

    public void onAnimationEnd(Animation animation) {
        if (AppConfig.fullScreen) {
            owner.toolbarTop.setVisibility(View.GONE);
        } else {
            owner.toolbarTop.setVisibility(View.INVISIBLE);
        }

        owner.barVisible = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
