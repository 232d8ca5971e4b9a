/*
 * Runnable that asks SettingActivity to show the font size for the index fixed at construction.
 */
package com.telretix.browser.setting;

class SettingIndexApplyTask implements Runnable {
    final SettingActivity activity;
    final int index;

    SettingIndexApplyTask(SettingActivity settingActivity, int index) {
        this.activity = settingActivity;
        this.index = index;
    }

    @Override
    public void run() {
        this.activity.showFontSize(this.index);
    }
}
