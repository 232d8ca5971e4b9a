package com.telretix.browser.download_refactor.listener;

import com.telretix.browser.download_refactor.DownloadItemInfo;

import java.util.ArrayList;

/**
 * Observer that DownloadManager3 reports to: status, progress and list changes of the downloads.
 */
public interface ProgressListener {
    void updateStatus(long downloadId, int status);

    /**
     * status is an android.app.DownloadManager STATUS_* category, reason its reason code.
     */
    void onDownloadStatus(long downloadId, int status, int reason);

    void updateProgress(long downloadId, long curbyte, long totalbytes, long speed);

    void updateList(ArrayList<DownloadItemInfo> items);

    void updateItem(boolean replace, long id, DownloadItemInfo info);

    void updateItems(boolean replace, long[] ids);

    void flush();
}
