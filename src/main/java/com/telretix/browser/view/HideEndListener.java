/*
 * Final stage of the hide sequence: when the panel's exit animation ends, it hides the panel and
 * reports completion to the NoImgCallback given to hideNoImg.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

class HideEndListener implements Animation.AnimationListener {
    final HideAnimListener parent;

    HideEndListener(HideAnimListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.owner.layout.setVisibility(View.GONE);
        parent.callback.onDone();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
