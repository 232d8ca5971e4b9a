/*
 * Drives the brightness preview from the slider: grabbing it clears the follow-system box, and
 * each user move sets the window to (minBrightness + progress) / 255.
 */
package com.telretix.browser.setting;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BrightnessDialog dialog;

    BrightnessSeekListener(BrightnessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (dialog.systemBrightnessBox.isChecked()) {
            dialog.systemBrightnessBox.setChecked(false);
        }
    }

    // 改变屏幕亮度
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // With minBrightness 10 and progress 25, the preview is 35/255 ≈ 0.137.
            dialog.setWindowBrightness((dialog.minBrightness + progress) / 255f);
        }

        // This is also set by programmatic changes, including the initial sync.
        dialog.changed = true;
    }
}
