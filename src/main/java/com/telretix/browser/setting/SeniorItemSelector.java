/*
 * Runnable that asks SeniorSettingActivity to show the user agent type for the index fixed at
 * construction.
 */
package com.telretix.browser.setting;

class SeniorItemSelector implements Runnable {
    final SeniorSettingActivity activity;
    final int index;

    SeniorItemSelector(SeniorSettingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        this.activity.showUserAgentType(this.index);
    }
}
