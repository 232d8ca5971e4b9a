/*
 * Captures ids and a flag at construction so restartTasks can run later on whichever executor
 * receives this Runnable; no thread assertion is made.
 */
package com.telretix.browser.download_refactor;

/**
 * Runs restartTasks with the captured ids and flag.
 */
class ClearIdsTask
        implements Runnable
{
    final DownloadManager3 manager;
    final long[] ids;
    final boolean flag;

    ClearIdsTask(DownloadManager3 manager, long[] ids, boolean flag)
    {
        this.manager = manager;
        this.ids = ids;
        this.flag = flag;
    }

    @Override
    public void run()
    {
        this.manager.restartTasks(this.ids, this.flag);
    }
}
