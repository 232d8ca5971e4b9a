/*
 * Final stage of the show sequence: it hides the panel, asks the current tab from TabViewManager
 * to reload and then calls the NoImgCallback.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

import com.telretix.browser.manager.TabViewManager;

class ShowEndListener implements Animation.AnimationListener {
    final ShowAnimListener parent;

    ShowEndListener(ShowAnimListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.owner.layout.setVisibility(View.GONE);
        // The reload comes before onDone, so the callback runs after the tab has been asked to
        // reload.
        TabViewManager.getInstance().getCurrentTab().reload();
        parent.callback.onDone();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
