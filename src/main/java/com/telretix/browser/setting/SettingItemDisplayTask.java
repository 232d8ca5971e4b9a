/*
 * Runnable that asks SettingActivity to show the search engine for the index fixed at
 * construction.
 */
package com.telretix.browser.setting;

class SettingItemDisplayTask implements Runnable {
    final SettingActivity activity;
    final int index;

    SettingItemDisplayTask(SettingActivity settingActivity, int index) {
        this.activity = settingActivity;
        this.index = index;
    }

    @Override
    public void run() {
        this.activity.showSearchEngine(this.index);
    }
}
