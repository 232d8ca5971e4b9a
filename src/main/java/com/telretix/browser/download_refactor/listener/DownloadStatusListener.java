package com.telretix.browser.download_refactor.listener;

import android.app.DownloadManager;

import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

/**
 * Tells the user when a download has finished or failed, whatever screen is open.
 */
public class DownloadStatusListener {

    /**
     * status is an android.app.DownloadManager STATUS_* category.
     */
    public void onStatusChanged(long downloadId, final int status) {
        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
            ThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomToast.getInstance().show(status == DownloadManager.STATUS_SUCCESSFUL
                            ? R.string.download_finish : R.string.download_error);
                }
            });
        }
    }
}
