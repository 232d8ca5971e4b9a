package com.telretix.browser.utils;

/**
 * Guards against double taps: a call within 500 ms of the last accepted one is a repeat.
 */
public class RepeatGuard {

    private static final long INTERVAL = 500;
    private static long lastTime;

    public static synchronized boolean isRepeatedCall() {
        long now = System.currentTimeMillis();
        if (now - lastTime < INTERVAL) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
