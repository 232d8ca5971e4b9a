package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.OnCheckChangedListener;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.DeviceInfo;

class SystemBrightnessListener implements OnCheckChangedListener {
    final BrightnessDialog dialog;

    SystemBrightnessListener(BrightnessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckChanged(View view, boolean isChecked) {

        // When checked, the window follows the system and the slider shows the system value capped
        // at 51. When unchecked, nightModeBrightness becomes pendingAction doubled; for example 20
        // gives 40, used as progress and as 40/255 window brightness.
        if (isChecked) {
            AppConfig.nightModeBrightness = -1;
            int sysBrightness = DeviceInfo.getSystemBrightness(dialog.context);
            dialog.setWindowBrightness(-1);
            if (sysBrightness > 51) {
                dialog.seekBar.setProgress(51);
            } else {
                dialog.seekBar.setProgress(sysBrightness);
            }
        } else {
            AppConfig.nightModeBrightness = AppConfig.pendingAction * 2;
            dialog.seekBar.setProgress(AppConfig.nightModeBrightness);
            dialog.setWindowBrightness(AppConfig.nightModeBrightness / 255f);
        }
    }
}
