/*
 * Runnable that calls the manager's loadDownloads when run, with no arguments or thread check.
 */
package com.telretix.browser.download_refactor;

class RefreshTask
        implements Runnable
{
    final DownloadManager3 manager;

    RefreshTask(DownloadManager3 manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        this.manager.loadDownloads();
    }
}
