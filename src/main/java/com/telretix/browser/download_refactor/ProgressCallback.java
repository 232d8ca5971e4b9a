/*
 * On onInserted, removes the id from the manager's executor and then notifies the manager through
 * onTaskRemoved, in that order.
 */
package com.telretix.browser.download_refactor;

import com.telretix.browser.download_refactor.data.IdCallback;

class ProgressCallback
        implements IdCallback
{
    final DownloadManager3 manager;

    ProgressCallback(DownloadManager3 manager)
    {
        this.manager = manager;
    }

    @Override
    public void onInserted(long id)
    {
        this.manager.executor.remove(id);
        this.manager.onTaskRemoved(id);
    }
}
