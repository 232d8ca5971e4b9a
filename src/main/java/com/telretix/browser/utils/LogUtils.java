/*
 * Wraps android.util.Log. The debug, info and warning methods take the caller's tag, while
 * exceptions are logged under one fixed tag.
 */
package com.telretix.browser.utils;

import android.util.Log;

/**
 * Thin front of android.util.Log used app-wide.
 */
public class LogUtils {

    private static final String TAG = "JuziBrowser";

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logException(Throwable e) {
        // getMessage can be null; String.valueOf turns it into "null" so Log receives text, and
        // the stack trace is passed along.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void error(Exception e) {
        logException(e);
    }
}
