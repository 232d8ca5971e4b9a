/*
 * Runnable that asks SettingActivity to show the sliding type for the index fixed at construction.
 */
package com.telretix.browser.setting;

class SettingItemSelectTask implements Runnable {
    final SettingActivity activity;
    final int index;

    SettingItemSelectTask(SettingActivity settingActivity, int index) {
        this.activity = settingActivity;
        this.index = index;
    }

    @Override
    public void run() {
        this.activity.showSlidingType(this.index);
    }
}
