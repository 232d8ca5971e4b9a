/*
 * Second half of a batch delete: on the worker thread it drops each id from the manager's
 * downloads map, then reports all the ids at once through updateItems.
 */
package com.telretix.browser.download_refactor;

class BatchRemoveTask
        implements Runnable
{
    final BatchInsertTask task;

    BatchRemoveTask(BatchInsertTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.manager.assertWorkerThread();
        for (int i = 0; i < this.task.ids.length; i++)
            this.task.manager.downloads.remove(Long.valueOf(this.task.ids[i]));
        this.task.manager.asManager().updateItems(true, this.task.ids);
    }
}
