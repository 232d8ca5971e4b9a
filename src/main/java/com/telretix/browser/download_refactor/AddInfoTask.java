/*
 * Starts a DownloadInfo on the shared DownloadThreadPool from the worker thread and stores it in
 * the manager's downloads map under groupId, whatever start returned. When value is true, it also
 * pushes the info's item snapshot to the manager, flagged by whether groupId differs from -1.
 */
package com.telretix.browser.download_refactor;

class AddInfoTask
        implements Runnable
{
    final DownloadManager3 manager;
    final DownloadInfo info;
    final long groupId;
    final boolean value;

    AddInfoTask(DownloadManager3 manager, DownloadInfo info, long groupId, boolean value)
    {
        this.manager = manager;
        this.info = info;
        this.groupId = groupId;
        this.value = value;
    }

    @Override
    public void run()
    {
        this.manager.assertWorkerThread();
        boolean result = this.info.start(DownloadThreadPool.getInstance());
        if (result)
            ;
        this.manager.downloads.put(this.groupId, this.info);
        if (this.value)
            this.manager.updateItem(this.groupId != -1L, this.groupId, this.info.toItemInfo());
    }
}
