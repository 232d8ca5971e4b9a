/*
 * Runnable that, when run, passes its stored download id to the manager's pauseTask.
 */
package com.telretix.browser.download_refactor;

class PauseTask
        implements Runnable
{
    final DownloadManager3 manager;
    final long id;

    PauseTask(DownloadManager3 manager, long id)
    {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void run()
    {
        this.manager.pauseTask(this.id);
    }
}
