/*
 * Runnable that hands a stored id and DownloadInfo to the manager's saveAndStart, always with
 * false as the third argument.
 */
package com.telretix.browser.download_refactor;

class ReloadInfoTask
        implements Runnable
{
    final DownloadManager3 manager;
    final long id;
    final DownloadInfo info;

    ReloadInfoTask(DownloadManager3 manager, long id, DownloadInfo info)
    {
        this.manager = manager;
        this.id = id;
        this.info = info;
    }

    @Override
    public void run()
    {
        this.manager.saveAndStart(this.id, this.info, false);
    }
}
