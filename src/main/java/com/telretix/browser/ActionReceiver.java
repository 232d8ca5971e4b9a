/*
 * Receives setting-change, download-folder, wifi-only and connectivity broadcasts and applies each
 * to the current process; JuziApp registers it from the download-service branch of initApp. Night
 * mode, screen lock and full screen go to ConfigManager, the download folder to JuziApp's shared
 * downloadDir field, and the wifi-only flag to DownloadManager2. A connectivity change makes
 * JuziApp send a network-state broadcast tagged "download". This receiver then catches its own
 * mobile-data report and warns about running downloads.
 */
package com.telretix.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.download_refactor.dialog.DownloadNetChangeDialog2;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.LogUtils;

class ActionReceiver extends BroadcastReceiver {
        /**
         * Owning application, used for its downloadDir field and its network handling.
         */
        final JuziApp app;

        ActionReceiver(JuziApp app) {
            this.app = app;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.telretix.browser.ACTION_NIGHT_MODE_CHANGED")) {
                LogUtils.logDebug("APP", "ACTION_NIGHT_MODE_CHANGED");
                // A missing extra reads as false, so a broadcast without it turns the mode off.
                boolean enabled = intent.getBooleanExtra("ENABLE_NIGHT_MODE", false);
                ConfigManager.getInstance().setNightModeAsync(enabled);
            } else if (TextUtils.equals(action, "com.telretix.browser.ACTION_SCREEN_LOCKED")) {
                LogUtils.logDebug("APP", "ACTION_SCREEN_LOCKED");
                boolean enabled = intent.getBooleanExtra("ENABLE_SCREEN_LOCK", false);
                ConfigManager.getInstance().setScreenLock(enabled);
            } else if (TextUtils.equals(action, "com.telretix.browser.ACTION_FULL_SCREEN_CHANGED")) {
                LogUtils.logDebug("APP", "ACTION_FULL_SCREEN_CHANGED");
                boolean enabled = intent.getBooleanExtra("ENABLE_FULL_SCREEN", false);
                ConfigManager.getInstance().setFullScreen(enabled);
            } else if (TextUtils.equals(action, "com.telretix.browser.ACTION_DOWNLOAD_FOLDER_CHANGED")) {
                LogUtils.logDebug("APP", "ACTION_DOWNLOAD_FOLDER_CHANGED");
                String downloadPath = intent.getStringExtra("key_down_root");
                // A missing or empty path keeps the previous folder instead of clearing it.
                if (!TextUtils.isEmpty(downloadPath)) {
                    app.downloadDir = downloadPath;
                }
            } else if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogUtils.logDebug("APP", ConnectivityManager.CONNECTIVITY_ACTION);
                // The "download" tag goes into the key_process extra of any broadcast this sends,
                // and the network_gprs_connect branch below checks that extra.
                app.handleNetworkChange("download");

            } else if (TextUtils.equals(action, "com.telretix.browser.network_gprs_connect")) {
                // Only this process's own report; the main process sends one of its own.
                if (TextUtils.equals(intent.getStringExtra("key_process"), "download")
                        && DownloadManager2.getInstance().hasActiveDownloads()) {
                    // The receiver's context is not an Activity, so starting the dialog needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    context.startActivity(new Intent(context, DownloadNetChangeDialog2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else if (TextUtils.equals(action, "com.telretix.browser.ACTION_DOWNLOAD_ONLY_WIFI")) {
                LogUtils.logDebug("APP", "ACTION_DOWNLOAD_ONLY_WIFI");

                // Without the extra, the current flag is left as it is.
                if (intent.hasExtra("key_only_wifi_download")) {
                    DownloadManager2.getInstance().onlyWifiDownload = intent.getBooleanExtra("key_only_wifi_download", true);
                    LogUtils.logDebug("JuziApp", "JuziApp Receiver -- isOnlyWifiDownload --- " + DownloadManager2.getInstance().onlyWifiDownload);
                }

            }
        }
    }
