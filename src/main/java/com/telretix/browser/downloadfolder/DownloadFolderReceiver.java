/*
 * Receives the folder-changed broadcast and passes the path in its key_down_root extra to the
 * settings screen, which updates its current-folder label. Broadcasts with any other action are
 * ignored.
 */
package com.telretix.browser.downloadfolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telretix.browser.utils.LogUtils;

class DownloadFolderReceiver extends BroadcastReceiver{
    final SettingDownloadPath activity;

    DownloadFolderReceiver(SettingDownloadPath activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(TextUtils.equals(action, "com.telretix.browser.ACTION_DOWNLOAD_FOLDER_CHANGED")){
            LogUtils.logDebug("APP", "ACTION_DOWNLOAD_FOLDER_CHANGED");
            String downPath = intent.getStringExtra("key_down_root");
            // An empty extra, or a screen whose label is not bound yet, leaves the label
            // unchanged.
            if(!TextUtils.isEmpty(downPath) && activity.tvCurDest != null){
                activity.updateCurrentFolder(downPath);
            }
        }
    }
}
