/*
 * After a version change, checks whether the download database has table_download_info and, if it
 * does, queues DownloadStarter to restart DownloadService. On a first run versionChanged is false,
 * so JuziApp.startDownloadIfFirstRun starts the service instead.
 */
package com.telretix.browser;

import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.FileUtils;

class TableCheckTask implements Runnable {
        final JuziApp app;

        TableCheckTask(JuziApp app) {
            this.app = app;
        }

        @Override
        public void run() {
            if (app.versionChanged) {
                // downloadDbPath is set in initApp before startTableCheck queues this task.
                boolean dbExists = FileUtils.tableExists(JuziApp.downloadDbPath, "table_download_info");
                if (dbExists) {
                    ThreadManager.executeSerial(new DownloadStarter(this));
                }

                LogUtils.logInfo("--MyLog--", "checkTableIsExist==" + dbExists);
            }
        }
    }
