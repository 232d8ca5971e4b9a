/*
 * Applies a status report on the worker thread: it updates the cached DownloadInfo and forwards
 * the id to the manager. It passes a category and a reason, both derived from the raw status by
 * DownloadErrorMapper.
 */
package com.telretix.browser.download_refactor;

import com.telretix.browser.download_refactor.callback.StatusCodeCallback;

class StatusCallback
        implements StatusCodeCallback
{
    final DownloadManager3 manager;

    StatusCallback(DownloadManager3 manager)
    {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean success, long id, int status)
    {
        this.manager.assertWorkerThread();
        DownloadInfo info = this.manager.downloads.get(id);
        // An id missing from downloads is still reported; only the cached status update is
        // skipped.
        if (info != null)
            info.status = status;
        int category = DownloadErrorMapper.toStatusCategory(status);
        int reason = DownloadErrorMapper.toDownloadReason(status);
        this.manager.onDownloadStatus(id, category, reason);
    }
}
