package com.telretix.browser.utils;

/**
 * The pool side of a SafeAsyncTask: marks the task as run, then posts its result to the main
 * thread.
 */
class SafeAsyncTaskCallable<Params, Result> extends BaseTaskCallable<Params, Result> {
    private final SafeAsyncTask<Params, ?, Result> task;

    SafeAsyncTaskCallable(SafeAsyncTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public Result call() {
        task.resultDelivered.set(true);
        return task.postResult(task.doInBackground(params));
    }
}
