/*
 * Runnable that sets the account-password switch of SeniorSettingActivity to the value captured at
 * construction.
 */
package com.telretix.browser.setting;

class SeniorCheckUpdater implements Runnable {
    final SeniorSettingActivity activity;
    final boolean checked;

    SeniorCheckUpdater(SeniorSettingActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void run() {
        this.activity.accountPwdSwitch.setChecked(this.checked);
    }
}
