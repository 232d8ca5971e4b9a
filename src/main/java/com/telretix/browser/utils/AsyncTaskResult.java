package com.telretix.browser.utils;

/**
 * A finished task and its result, carried to the main thread.
 */
class AsyncTaskResult<Result> {
    final SafeAsyncTask<?, ?, Result> task;
    final Result data;

    AsyncTaskResult(SafeAsyncTask<?, ?, Result> task, Result data) {
        this.task = task;
        this.data = data;
    }
}
