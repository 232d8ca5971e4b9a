/*
 * Listener for the toolbar show animation. It marks the bar visible both when the animation starts
 * and when it ends, and at the end makes the top toolbar visible. When built with adjustMargin set
 * and fullscreen is off, it also sets the container's top margin from the toolbar height; the cast
 * requires a RelativeLayout parent.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.DisplayUtils;

/**
 * barVisible stays true, the state showAddressBar requested.
 */
class MenuShowAnimationListener implements Animation.AnimationListener {

    final boolean adjustMargin;
    final ToolBarView owner;

    MenuShowAnimationListener(ToolBarView toolbarview, boolean flag) {
        owner = toolbarview;
        adjustMargin = flag;
    }

    public void onAnimationEnd(Animation animation) {
        if (adjustMargin && !AppConfig.fullScreen) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.container.getLayoutParams();
            // The top margin is the toolbarTop height minus 4 dp minus 1. For example, a 150 px
            // toolbar on a 3x screen, where 4 dp is 12 px, gives -(12 - 150) - 1 = 137 px.
            params.setMargins(0, -(DisplayUtils.dp2px(owner.activity, 4F) - owner.toolbarTop
                    .getHeight()) - 1, 0, 0);
            owner.container.setLayoutParams(params);
        }
        owner.toolbarTop.setVisibility(View.VISIBLE);
        owner.barVisible = true;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        owner.barVisible = true;
    }
}
