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
        // The Wi-Fi-only switch follows the stored value, and the download process is told of it.
        this.activity.wifiDownloadSwitch.setChecked(this.checked);
        this.activity.broadcastOnlyWifiDownload(this.checked);
    }
}
