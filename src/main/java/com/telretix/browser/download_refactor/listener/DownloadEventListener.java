package com.telretix.browser.download_refactor.listener;

import com.telretix.browser.download_refactor.DownloadContract;
import com.telretix.browser.utils.LogUtils;

/**
 * Told that the status of a download has changed; this base logs it. DownloadManager3 takes the
 * download threads' reports through it, and DownloadManager2 passes status changes to the ones
 * added to it.
 */
public class DownloadEventListener {
    public void updateStatus(long downloadId, int status) {
        LogUtils.logDebug("downloads", "Download " + downloadId + ": " + DownloadContract.statusToString(status));
    }
}
