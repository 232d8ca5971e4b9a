/*
 * Runnable that grows a view to 1.5 times its size over one second, then hands off to
 * ScaleAnimationListener, which shrinks it back.
 */
package com.telretix.browser.setting;

import android.view.View;
import android.view.animation.ScaleAnimation;

class AnimationStarter implements Runnable {
    final SettingActivity activity;
    final View view;

    AnimationStarter(SettingActivity settingActivity, View view) {
        this.activity = settingActivity;
        this.view = view;
    }

    @Override
    public void run() {
        // No pivot is given, so the view scales around its top-left corner.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
        scaleAnim.setDuration(1000);
        scaleAnim.setAnimationListener(new ScaleAnimationListener(this));
        this.view.startAnimation(scaleAnim);
    }
}
