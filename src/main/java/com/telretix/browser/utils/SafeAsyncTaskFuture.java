/*
 * Runs a task's callable as a FutureTask. When the future completes, the done hook passes the
 * outcome to the task's postResultIfNotCancelled.
 */
package com.telretix.browser.utils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Posts a result when the callable never ran to post one itself (a cancelled task gets null).
 */
class SafeAsyncTaskFuture<Result> extends FutureTask<Result> {
    private final SafeAsyncTask<?, ?, Result> task;

    SafeAsyncTaskFuture(SafeAsyncTask<?, ?, Result> task, BaseTaskCallable<?, Result> callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            // done runs only after the future has completed, so get() returns at once or rethrows
            // the callable's failure or the cancellation.
            task.postResultIfNotCancelled(get());
        } catch (InterruptedException e) {
            LogUtils.logException(e);
        } catch (ExecutionException e) {
            // A failure thrown inside doInBackground is rethrown unchecked with its original
            // cause.
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotCancelled(null);
        }
    }
}
