/*
 * Runnable for SeniorSettingActivity whose run does nothing, so posting it has no effect.
 */
package com.telretix.browser.setting;

class SeniorEmptyTask implements Runnable {
    final SeniorSettingActivity activity;

    SeniorEmptyTask(SeniorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
