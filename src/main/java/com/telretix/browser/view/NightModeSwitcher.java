/*
 * Plays a cross-fade between the day and night icons over a full-screen layout while the theme
 * switches. bindViews looks up the layout and both icons from the activity, and it must run before
 * either switch method, since both use those fields without a check. Each switch makes all three
 * views visible, clears leftover animations, and starts night_mode_in on one icon and
 * night_mode_out on the other. It then attaches listeners; the enter listener hides the views and
 * reports to the OverlayListener when the fade-in ends.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ixnovel.browser.R;

public class NightModeSwitcher {
    private Activity activity;
    // 夜间模式布局
    View nightModeLayout;
    // 日间模式图标
    ImageView dayModeIcon;
    // 夜间模式图标
    ImageView nightModeIcon;

    public NightModeSwitcher(Activity activity, View parent) {
        this.activity = activity;
    }

    public void bindViews() {
        nightModeLayout = activity.findViewById(R.id.night_mode_layout);
        dayModeIcon = (ImageView) activity.findViewById(R.id.iv_day_mode);
        nightModeIcon = (ImageView) activity.findViewById(R.id.iv_night_mode);
    }

    public void switchToNight(OverlayListener callback) {
        final Animation inAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.night_mode_in);
        final Animation outAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.night_mode_out);
        nightModeLayout.setVisibility(View.VISIBLE);
        dayModeIcon.setVisibility(View.VISIBLE);
        nightModeIcon.setVisibility(View.VISIBLE);
        // Clearing first stops an animation left running by a previous switch, so a quick second
        // switch starts both icons from the beginning.
        dayModeIcon.clearAnimation();
        nightModeIcon.clearAnimation();
        // For night, the day icon fades out and the night icon fades in; the fade-in carries
        // NightModeEnterListener, which does the cleanup.
        dayModeIcon.startAnimation(outAnimation);
        nightModeIcon.startAnimation(inAnimation);
        inAnimation.setAnimationListener(new NightModeEnterListener(this, callback));
        outAnimation.setAnimationListener(new NightModeExitListener(this));
    }

    public void switchToDay(OverlayListener callback) {
        final Animation fadeIn = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.night_mode_in);
        final Animation fadeOut = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.night_mode_out);
        // 线修改ui，再做动画
        nightModeLayout.setVisibility(View.VISIBLE);
        dayModeIcon.setVisibility(View.VISIBLE);
        nightModeIcon.setVisibility(View.VISIBLE);
        dayModeIcon.clearAnimation();
        nightModeIcon.clearAnimation();
        // The roles are swapped for day: the day icon fades in and carries DayModeEnterListener,
        // and the night icon fades out.
        dayModeIcon.startAnimation(fadeIn);
        nightModeIcon.startAnimation(fadeOut);
        fadeIn.setAnimationListener(new DayModeEnterListener(this, callback));
        fadeOut.setAnimationListener(new DayModeExitListener(this));
    }
}
