/*
 * Keeps the url list given at construction and passes it to the manager when run; the list is
 * stored by reference, not copied.
 */
package com.telretix.browser.download_refactor;

import java.util.List;

/**
 * Defers queryAndResumeWaiting for the captured list of urls.
 */
class RemoveListTask
        implements Runnable
{
    final DownloadManager3 manager;
    final List urls;

    RemoveListTask(DownloadManager3 manager, List urls)
    {
        this.manager = manager;
        this.urls = urls;
    }

    @Override
    public void run()
    {
        this.manager.queryAndResumeWaiting(this.urls);
    }
}
