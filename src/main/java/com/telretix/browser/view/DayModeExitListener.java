package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Switching to day fades the night icon out; once faded it is hidden so it does not show again
 * when the animation stops being applied.
 */
class DayModeExitListener implements Animation.AnimationListener {

    final NightModeSwitcher switcher;

    DayModeExitListener(NightModeSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switcher.nightModeIcon.setVisibility(View.GONE);
    }
}
