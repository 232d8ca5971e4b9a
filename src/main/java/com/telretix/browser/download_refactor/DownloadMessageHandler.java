/*
 * Runs a download's steps on its looper thread: message 1 starts the request, message 2 starts
 * tasks with arg1 as the retry count, and message 3 hands a finished task back to the download.
 */
package com.telretix.browser.download_refactor;

import android.os.Handler;
import android.os.Message;

class DownloadMessageHandler implements Handler.Callback {
    final DownloadThread downloadThread;

    DownloadMessageHandler(DownloadThread thread) {
        this.downloadThread = thread;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    this.downloadThread.initiateRequest();
                    break;
                case 2:
                    this.downloadThread.startTasks(msg.arg1);
                    break;
                case 3:
                    this.downloadThread.onTaskFinished((DownloadThread2) msg.obj);
                    break;
            }
        } catch (Throwable e) {
            // Any failure ends the download with 491, and the finally quits the looper even when
            // that finish also throws.
            try {
                this.downloadThread.finishDownload(491);
            } catch (Throwable e1) {
                return false;
            } finally {
                this.downloadThread.handler.getLooper().quit();
            }
        }
        return false;
    }
}
