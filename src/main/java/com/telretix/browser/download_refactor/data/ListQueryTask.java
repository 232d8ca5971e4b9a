/*
 * Reads all rows through the executor on the running thread and hands the list to the callback on
 * the given handler's thread. If the current thread is already that handler's, the callback is
 * called at once; otherwise a ListDeliveryTask carries the list over.
 */
package com.telretix.browser.download_refactor.data;

import android.os.Handler;

import com.telretix.browser.download_refactor.DownloadItemInfo;

import java.util.ArrayList;

class ListQueryTask implements Runnable {
    final Handler handler;
    final ListCallback callback;
    final DownloadExecutor executor;

    ListQueryTask(DownloadExecutor executor, Handler handler, ListCallback callback) {
        this.executor = executor;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<DownloadItemInfo> items = executor.getAllItems();
        boolean onHandler = DownloadExecutor.isOnHandlerThread(executor, handler);
        if (onHandler) {
            if (callback != null) {
                callback.onItemsLoaded(items);
            }
        } else {
            handler.post(new ListDeliveryTask(this, items));
        }
    }
}
