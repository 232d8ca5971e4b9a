/*
 * Inserts a row through the executor on whatever thread runs the task, then returns the new id on
 * the target handler's thread. When that is already the current thread the callback is called
 * directly; otherwise an IdDeliveryTask is posted to the handler.
 */
package com.telretix.browser.download_refactor.data;

import android.content.ContentValues;
import android.os.Handler;

class InsertTask implements Runnable {
    final Handler handler;
    final ContentValues values;
    final IdCallback callback;
    final DownloadExecutor executor;

    InsertTask(DownloadExecutor downloadExecutor, ContentValues contentValues, Handler target, IdCallback idCallback) {
        executor = downloadExecutor;
        values = contentValues;
        handler = target;
        callback = idCallback;
    }

    @Override
    public void run() {
        long downId = executor.insertItem(values);
        boolean onHandler = DownloadExecutor.isOnHandlerThread(executor, handler);
        if (onHandler) {
            // A null callback is checked only on this direct path.
            if (callback != null) {
                callback.onInserted(downId);
            }
        } else {
            handler.post(new IdDeliveryTask(this, downId));
        }
    }
}
