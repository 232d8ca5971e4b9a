package com.telretix.browser.download_refactor.core;

import android.content.Context;
import android.text.TextUtils;

import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.download_refactor.data.DownloadExecutor;

import java.io.File;

/**
 * Start-up of the download module in the ":DownloadService" process: its database, its folder and
 * the manager that runs it.
 */
public class DownloadModuleInit {
    private static DownloadModuleInit instance;
    private DownloadManager2 manager;

    public static synchronized DownloadModuleInit getInstance() {
        if (instance == null) {
            instance = new DownloadModuleInit();
        }
        return instance;
    }

    /**
     * Opens the download database and makes the download folder.
     */
    public void init(Context context, String downloadPath) {
        DownloadExecutor.getInstance().init(context);
        if (!TextUtils.isEmpty(downloadPath)) {
            new File(downloadPath).mkdirs();
        }
    }

    /**
     * Sets the manager and loads the stored downloads into it.
     */
    public void setManager(DownloadManager2 manager) {
        this.manager = manager;
        manager.loadDownloadItems();
    }
}
