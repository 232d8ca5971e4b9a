/*
 * Starts DownloadService with the current wifi-only setting. TableCheckTask queues it on
 * ThreadManager's serial executor after a version change, when the download table exists.
 */
package com.telretix.browser;

import android.content.Intent;

import com.telretix.browser.download.DownloadService;
import com.telretix.browser.manager.ConfigManager;

class DownloadStarter implements Runnable {
        final TableCheckTask task;

        DownloadStarter(TableCheckTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            Intent intent = new Intent(JuziApp.getInstance(), DownloadService.class);
            intent.putExtra("key_only_wifi_download", ConfigManager.getInstance().isOnlyWifiDownload());
            JuziApp.getInstance().startService(intent);
        }
    }
