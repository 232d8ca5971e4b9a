/*
 * Stores one string in the skin engine's private preferences file, writing it with commit so it is
 * saved before the call returns.
 */
package com.vc.skinlib.util;

import android.content.Context;

/**
 * Preferences file of the skin engine.
 */
public class SkinPrefs {

    private static final String PREF_NAME = "skin_prefs";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
