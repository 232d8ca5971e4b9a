/*
 * Runnable that asks SeniorSettingActivity to show the sliding type for the index fixed at
 * construction.
 */
package com.telretix.browser.setting;

class SeniorValueApplier implements Runnable {
    final SeniorSettingActivity activity;
    final int index;

    SeniorValueApplier(SeniorSettingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        this.activity.showSlidingType(this.index);
    }
}
