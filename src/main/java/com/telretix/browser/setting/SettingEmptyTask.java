/*
 * Runnable for SettingActivity whose run does nothing, so posting it has no effect.
 */
package com.telretix.browser.setting;

class SettingEmptyTask implements Runnable {
    final SettingActivity activity;

    SettingEmptyTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
