/*
 * Animation listener for FloatView. When the animation starts it hides the coin and point child
 * views. When it ends it writes the saved top and left margins, and a height in dp taken from the
 * controller, back into the view's layout params. Repeats are ignored, and neither listener method
 * makes the hidden child views visible again.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.telretix.browser.utils.DisplayUtils;

class FloatViewAnimationListener implements Animation.AnimationListener {

    final FloatView floatView;

    FloatViewAnimationListener(FloatView floatview) {
        floatView = floatview;
    }

    public void onAnimationStart(Animation animation) {
        floatView.coinView.setVisibility(View.GONE);
        floatView.pointView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Restores the saved position and sets the height from controller.sizeDp in dp. The cast
     * requires a RelativeLayout parent.
     */
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        layoutparams.topMargin = floatView.savedTop;
        layoutparams.leftMargin = floatView.savedLeft;
        layoutparams.height = DisplayUtils.dp2px(floatView.activity, floatView.controller.sizeDp);
        floatView.setLayoutParams(layoutparams);
    }
}
