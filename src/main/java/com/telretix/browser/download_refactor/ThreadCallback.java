package com.telretix.browser.download_refactor;

/**
 * Storage error callback of a DownloadThread2.
 */
class ThreadCallback implements DownloadCallback {
    final DownloadThread2 thread;

    ThreadCallback(DownloadThread2 thread) {
        this.thread = thread;
    }

    @Override
    public void onError(int error, String extra) {
        // Only error 0 acts, and only when pieceCount is above 1; other errors are ignored.
        if (error == 0) {
            if (thread.task.requestState.pieceCount > 1) {
                thread.task.setContinuingState(1);
                thread.task.handler.obtainMessage(2).sendToTarget();
            }
        }
    }

}
