/*
 * Finishes the day-mode switch started by NightModeSwitcher.switchToDay. When the day icon's
 * fade-in ends, it hides that icon and the overlay layout. It then calls onDayModeEntered on the
 * callback at once, and queues DayModeEnterRunnable with zero delay, which calls
 * onNightModeEntered later.
 */
package com.telretix.browser.view;

import android.view.View;
import android.view.animation.Animation;

import com.telretix.browser.manager.ThreadManager;

class DayModeEnterListener implements Animation.AnimationListener {
    final NightModeSwitcher switcher;
    final OverlayListener callback;
    DayModeEnterListener(NightModeSwitcher switcher, OverlayListener callback) {
        this.switcher = switcher;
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
        switcher.dayModeIcon.setVisibility(View.GONE);
        switcher.nightModeLayout.setVisibility(View.GONE);
        callback.onDayModeEntered();
        ThreadManager.postDelayed(new DayModeEnterRunnable(this), 0);
    }
}
