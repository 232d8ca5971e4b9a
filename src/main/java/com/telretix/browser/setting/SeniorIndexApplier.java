/*
 * Runnable that asks SeniorSettingActivity to show the font size for the index fixed at
 * construction.
 */
package com.telretix.browser.setting;

class SeniorIndexApplier implements Runnable {
    final SeniorSettingActivity activity;
    final int index;

    SeniorIndexApplier(SeniorSettingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        this.activity.showFontSize(this.index);
    }
}
