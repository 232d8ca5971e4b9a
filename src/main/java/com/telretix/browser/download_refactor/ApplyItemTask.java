/*
 * Holds a manager and one request so the add can run on whatever thread this Runnable is posted
 * to; unlike AddInfoTask, run makes no thread check.
 */
package com.telretix.browser.download_refactor;

/**
 * Defers addTaskAsync for one DownloadRequest2 item.
 */
class ApplyItemTask
        implements Runnable
{
    final DownloadManager3 manager;
    final DownloadRequest2 item;

    ApplyItemTask(DownloadManager3 manager, DownloadRequest2 item)
    {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void run()
    {
        this.manager.addTaskAsync(this.item);
    }
}
