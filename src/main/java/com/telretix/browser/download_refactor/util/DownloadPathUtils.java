package com.telretix.browser.download_refactor.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.telretix.browser.JuziApp;

/**
 * Threads and folders of the download module. Handler 1 runs on the main thread, handler 3 on the
 * download worker thread.
 */
public class DownloadPathUtils {
    private static Handler mainHandler;
    private static Handler workerHandler;

    public static synchronized Handler getHandler(int type) {
        if (type == 1) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("download-worker");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    public static void post(int type, Runnable runnable) {
        getHandler(type).post(runnable);
    }

    /**
     * Type 0 is the download folder, any other type the download data folder (.obj files).
     */
    public static String getPathByType(int type) {
        return type == 0 ? JuziApp.getInstance().getDownloadRoot() : JuziApp.getInstance().getDownloadDataDir();
    }
}
