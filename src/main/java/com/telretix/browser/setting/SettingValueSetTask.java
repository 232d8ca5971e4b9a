/*
 * Runnable that asks SettingActivity to show the user agent type for the index fixed at
 * construction.
 */
package com.telretix.browser.setting;

class SettingValueSetTask implements Runnable {
    final SettingActivity activity;
    final int index;

    SettingValueSetTask(SettingActivity settingActivity, int index) {
        this.activity = settingActivity;
        this.index = index;
    }

    @Override
    public void run() {
        this.activity.showUserAgentType(this.index);
    }
}
