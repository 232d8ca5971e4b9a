/*
 * Runnable that switches SettingActivity's window in or out of full screen, logs the change and,
 * when entering full screen, records a navigation click statistic.
 */
package com.telretix.browser.setting;

import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.LogUtils;

class SettingFullScreenTask implements Runnable {
    final SettingActivity activity;
    final boolean fullScreen;

    SettingFullScreenTask(SettingActivity settingActivity, boolean fullScreen) {
        this.activity = settingActivity;
        this.fullScreen = fullScreen;
    }

    @Override
    public void run() {
        // Only turning full screen on is counted, and turning it off records nothing.
        if (this.fullScreen) {
            StatisticsReporter.recordNavClick("b6");
        }
        // The change is logged in both directions.
        LogUtils.logInfo("SettingActivity", "set full screen " + this.fullScreen);
        // The window is changed first, then the title bar's status bar space follows it.
        DeviceInfo.setFullScreen(this.activity, this.fullScreen);
        this.activity.titleBar.updateStatusBarHeight(this.fullScreen);
    }
}
