/*
 * Runnable that passes its stored download id to the manager's resetDownload when run.
 */
package com.telretix.browser.download_refactor;

class ResumeTask
        implements Runnable
{
    final DownloadManager3 manager;
    final long id;

    ResumeTask(DownloadManager3 manager, long id)
    {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void run()
    {
        this.manager.resetDownload(this.id);
    }
}
