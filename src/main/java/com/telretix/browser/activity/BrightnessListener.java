/*
 * Handles brightness panel events for the activity reached through a BrightnessRunnable: reset
 * passes -1.0 to setBrightness and turns custom brightness off, and dismiss hides
 * brightnessLayout.
 */
package com.telretix.browser.activity;

import android.view.View;

import com.telretix.browser.view.BrightnessPanelListener;

class BrightnessListener implements BrightnessPanelListener {
    final BrightnessRunnable owner;

    BrightnessListener(BrightnessRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
        owner.activity.setBrightness(-1.0F);
        owner.activity.setCustomBrightnessEnabled(false);
    }

    @Override
    public void onDismiss() {
        owner.activity.brightnessLayout.setVisibility(View.GONE);
    }
}
