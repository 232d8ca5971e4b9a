package com.telretix.browser.setting;

class SeniorCheckAndApplyTask implements Runnable {
    final SeniorSettingActivity activity;
    final boolean checked;

    SeniorCheckAndApplyTask(SeniorSettingActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void run() {
        // The switch and the account password views both use the same captured value, so they stay
        // in step.
        this.activity.accountPwdSwitch.setChecked(this.checked);
        this.activity.updateAccountPwdVisibility(this.checked);
    }
}
