package com.telretix.browser.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide threads. UI work goes to the main looper (runOnUiThread, postDelayed and their
 * other names). post and getHandler share one serial worker thread, so tasks posted there run one
 * after another in order. execute and the runInBackground family run on a thread pool; their
 * delayed forms wait on the worker handler and then go to the pool. Network lookups have their own
 * serial thread. release quits the threads; they are created again on the next use.
 */
public class ThreadManager {

    private static Handler uiHandler;
    private static HandlerThread workThread;
    private static Handler workHandler;
    private static HandlerThread networkThread;
    private static Handler networkHandler;
    private static ExecutorService executor;

    public static synchronized Handler getUiHandler() {
        if (uiHandler == null || uiHandler.getLooper() != Looper.getMainLooper()) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static Handler getMainHandler() {
        return getUiHandler();
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            getUiHandler().post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    /**
     * Always queued on the main thread, even when called there.
     */
    public static void postOnUiThread(Runnable task) {
        getUiHandler().post(task);
    }

    public static void postTask(Runnable task) {
        postOnUiThread(task);
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMillis) {
        getUiHandler().postDelayed(task, delayMillis);
    }

    public static void runOnUiDelayed(Runnable task, long delayMillis) {
        runOnUiThreadDelayed(task, delayMillis);
    }

    public static void postOnUiThreadDelayed(Runnable task, long delayMillis) {
        runOnUiThreadDelayed(task, delayMillis);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        runOnUiThreadDelayed(task, delayMillis);
    }

    /**
     * The handler of the serial worker thread that post uses.
     */
    public static synchronized Handler getHandler() {
        if (workHandler == null) {
            workThread = new HandlerThread("ThreadManager-work");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
        return workHandler;
    }

    public static Handler getBackgroundHandler() {
        return getHandler();
    }

    public static void post(Runnable task) {
        getHandler().post(task);
    }

    public static void executeSerial(Runnable task) {
        post(task);
    }

    public static synchronized Handler getNetworkHandler() {
        if (networkHandler == null) {
            networkThread = new HandlerThread("ThreadManager-network");
            networkThread.start();
            networkHandler = new Handler(networkThread.getLooper());
        }
        return networkHandler;
    }

    public static synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void executeBackground(Runnable task) {
        execute(task);
    }

    public static void executeAsync(Runnable task) {
        execute(task);
    }

    public static void runInBackgroundDelayed(final Runnable task, long delayMillis) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, delayMillis);
    }

    public static void executeBackgroundDelayed(Runnable task, long delayMillis) {
        runInBackgroundDelayed(task, delayMillis);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        runInBackgroundDelayed(task, delayMillis);
    }

    /**
     * Tasks already queued for now still run; delayed ones are dropped.
     */
    public static synchronized void release() {
        if (workThread != null) {
            workThread.quitSafely();
            workThread = null;
            workHandler = null;
        }
        if (networkThread != null) {
            networkThread.quitSafely();
            networkThread = null;
            networkHandler = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public static void shutdown() {
        release();
    }
}
