/*
 * First half of a batch delete, run on the main thread: for each DownloadInfo it cancels the
 * executor job, deletes the files, and removes the executor entry. It then posts BatchRemoveTask,
 * so the removal from the manager's downloads map happens on the worker thread.
 */
package com.telretix.browser.download_refactor;

import java.util.ArrayList;

class BatchInsertTask
        implements Runnable
{
    final DownloadManager3 manager;
    final ArrayList infos;
    final boolean deleteFiles;
    final long[] ids;

    BatchInsertTask(DownloadManager3 manager, ArrayList infos, boolean deleteFiles, long[] ids)
    {
        this.manager = manager;
        this.infos = infos;
        this.deleteFiles = deleteFiles;
        this.ids = ids;
    }

    @Override
    public void run()
    {
        this.manager.assertMainThread();
        for (int i = 0; i < this.infos.size(); i++)
        {
            DownloadInfo info = (DownloadInfo)this.infos.get(i);
            this.manager.executor.cancel(info.downloadId, info);
            // With deleteFiles false, deleteFileAndCache below still runs for the final path.
            if (this.deleteFiles)
            {
                this.manager.deleteFile(info.filePath);
                this.manager.deleteFile(info.tempPath);
            }
            this.manager.deleteFileAndCache(info.filePath);
            this.manager.executor.delete(info.downloadId);
        }
        this.manager.runOnWorker(new BatchRemoveTask(this));
    }
}
