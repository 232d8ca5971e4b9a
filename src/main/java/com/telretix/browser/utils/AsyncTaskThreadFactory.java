/*
 * Gives each pool thread a numbered name, which shows in thread dumps and logs.
 */
package com.telretix.browser.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names SafeAsyncTask's pool threads "SafeAsyncTask #n".
 */
class AsyncTaskThreadFactory implements ThreadFactory {
    /**
     * Starts at 1, so the first thread is "SafeAsyncTask #1"; it is atomic because the pool may
     * create threads concurrently.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "SafeAsyncTask #" + count.getAndIncrement());
    }
}
