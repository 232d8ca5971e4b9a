package com.vc.skinlib.util;

import android.util.Log;

/**
 * Log output of the skin engine.
 */
public class SkinLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
