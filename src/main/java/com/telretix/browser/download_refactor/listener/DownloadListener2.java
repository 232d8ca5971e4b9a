/*
 * Callbacks for the UI: list loads, additions, removals, status changes and byte progress of the
 * downloads.
 */
package com.telretix.browser.download_refactor.listener;

import com.telretix.browser.download_refactor.DownloadItemInfo;

import java.util.ArrayList;

/**
 * UI side listener of DownloadManager2. Calls arrive on background threads.
 */
public interface DownloadListener2 {
    void onItemsLoaded(ArrayList<DownloadItemInfo> items);

    void onItemAdded(boolean success, long downloadId, DownloadItemInfo itemInfo);

    void onItemsRemoved(boolean success, long[] downloadIds);

    /**
     * Both the old and the new status arrive, so the listener can react to the transition itself.
     */
    void onStatusChanged(long downloadId, int oldStatus, int newStatus);

    void onProgressChanged(long downloadId, long current, long total, long speed);
}
