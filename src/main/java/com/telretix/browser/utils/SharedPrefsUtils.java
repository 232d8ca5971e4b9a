package com.telretix.browser.utils;

import android.content.Context;

import com.telretix.browser.JuziApp;

public class SharedPrefsUtils {

    /**
     * A string from the named preferences file, or "" when it is not set.
     */
    public static String getSharedPreference(String fileName, String key) {
        return JuziApp.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
