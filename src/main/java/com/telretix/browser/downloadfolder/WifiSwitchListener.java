package com.telretix.browser.downloadfolder;

import android.widget.CompoundButton;

import com.telretix.browser.manager.ConfigManager;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDownloadPath activity;
    WifiSwitchListener(SettingDownloadPath activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Writes and tracks only a real change. The setChecked call in refreshStatus with the
        // stored value does nothing here.
        if(checked != ConfigManager.getInstance().isOnlyWifiDownload()){
            ConfigManager.getInstance().setOnlyWifiDownload(checked);
            activity.trackEvent("下载设置-WiFi开关统计", checked?"Setting_wifidownload_on":"Setting_wifidownload_off");
        }
    }
}
