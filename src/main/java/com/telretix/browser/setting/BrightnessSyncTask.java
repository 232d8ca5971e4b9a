/*
 * Loads the saved brightness into the dialog. It records the original value capped at 51, sizes
 * the slider to 51 minus the device minimum, and ticks follow-system when the saved value is -1.
 */
package com.telretix.browser.setting;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.DeviceInfo;

class BrightnessSyncTask implements Runnable {
    final BrightnessDialog dialog;

    BrightnessSyncTask(BrightnessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.originalBrightness = AppConfig.nightModeBrightness;

        dialog.minBrightness = DeviceInfo.getMinBrightness(dialog.context);

        if (dialog.originalBrightness > 51) {
            dialog.originalBrightness = 51;
        }

        dialog.seekBar.setMax(51 - dialog.minBrightness);
        // With a saved value of 40 and a minimum of 10, max is 41 and progress is 30. For -1 the
        // negative progress is clamped by SeekBar.
        dialog.seekBar.setProgress(dialog.originalBrightness - dialog.minBrightness);

        if (AppConfig.nightModeBrightness == -1) {
            dialog.systemBrightnessBox.setChecked(true);
        } else {
            dialog.systemBrightnessBox.setChecked(false);
        }
    }
}
