/*
 * Runnable that calls the manager's refreshDownload for one stored download id; it makes no thread
 * check itself.
 */
package com.telretix.browser.download_refactor;

class DeleteTask
        implements Runnable
{
    final DownloadManager3 manager;
    final long id;

    DeleteTask(DownloadManager3 manager, long id)
    {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void run()
    {
        this.manager.refreshDownload(this.id);
    }
}
