package com.telretix.browser.download_refactor;

import java.util.List;

/**
 * Defers deleteFiles for the captured list of ids.
 */
class RemoveListTask
        implements Runnable
{
    final DownloadManager3 manager;
    final List ids;

    RemoveListTask(DownloadManager3 manager, List ids)
    {
        this.manager = manager;
        this.ids = ids;
    }

    @Override
    public void run()
    {
        this.manager.deleteFiles(this.ids);
    }
}
