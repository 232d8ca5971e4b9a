/*
 * Runnable that sets SettingActivity's toggle switch to the checked state captured when the task
 * was built.
 */
package com.telretix.browser.setting;

class SettingCheckTask implements Runnable {
    final SettingActivity activity;
    final boolean checked;

    SettingCheckTask(SettingActivity settingActivity, boolean checked) {
        this.activity = settingActivity;
        this.checked = checked;
    }

    @Override
    public void run() {
        this.activity.toggleSwitch.setChecked(this.checked);
    }
}
