/*
 * Runnable that gives SeniorSettingActivity either the brightness reported by DeviceInfo or the
 * system default, depending on the flag it was built with.
 */
package com.telretix.browser.setting;

import com.telretix.browser.utils.DeviceInfo;

class BrightnessRestorer implements Runnable {
    final SeniorSettingActivity activity;
    final boolean enabled;

    BrightnessRestorer(SeniorSettingActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // When enabled, the brightness is read when the task runs, not when it is built.
        if (this.enabled) {
            this.activity.setBrightness(DeviceInfo.getBrightness(this.activity));
        } else {
            // -1 falls back to the system brightness
            this.activity.setBrightness(-1.0f);
        }
    }
}
