/*
 * Runnable that asks SeniorSettingActivity to show the search engine for the index fixed at
 * construction.
 */
package com.telretix.browser.setting;

class SeniorItemDisplayer implements Runnable {
    final SeniorSettingActivity activity;
    final int index;

    SeniorItemDisplayer(SeniorSettingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        this.activity.showSearchEngine(this.index);
    }
}
