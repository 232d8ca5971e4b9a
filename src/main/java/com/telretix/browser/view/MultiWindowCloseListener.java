/*
 * Drives MultiWindowView's shared animating flag for the close animation. At start it also calls
 * the tab manager's setFlag with the home page URL and true; at the end it sets the view GONE and
 * clears the flag.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.AnimationListenerAdapter;

// 关闭多窗口的动画
class MultiWindowCloseListener extends AnimationListenerAdapter {
    final MultiWindowView view;

    MultiWindowCloseListener(MultiWindowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.animating = true;
        view.tabManager.setFlag(AppConfig.homePageUrl, true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        view.animating = false;
    }
}
