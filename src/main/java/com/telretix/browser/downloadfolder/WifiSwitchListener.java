package com.telretix.browser.downloadfolder;

import android.content.Intent;
import android.widget.CompoundButton;

import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.ConfigManager;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDownloadPath activity;
    WifiSwitchListener(SettingDownloadPath activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Writes, broadcasts to the download process and tracks only a real change. The setChecked call in refreshStatus with the
        // stored value does nothing here.
        if(checked != ConfigManager.getInstance().isOnlyWifiDownload()){
            ConfigManager.getInstance().setOnlyWifiDownload(checked);
            Intent intent = new Intent("com.telretix.browser.ACTION_DOWNLOAD_ONLY_WIFI");
            intent.putExtra("key_only_wifi_download", checked);
            JuziApp.getInstance().sendBroadcast(intent);
            activity.trackEvent("下载设置-WiFi开关统计", checked?"Setting_wifidownload_on":"Setting_wifidownload_off");
        }
    }
}
