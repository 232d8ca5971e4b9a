/*
 * Static wrapper around one SharedPreferences file and one shared editor. Getters read straight
 * from prefs, while every put and remove only stages a change until commit writes them all. Either
 * init or initServiceConfig must run first, and whichever ran last decides the file that all later
 * calls use. All methods are synchronized on the class, so calls from several threads do not
 * interleave.
 */
package com.telretix.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telretix.browser.JuziApp;

import java.util.ArrayList;

public class ConfigWrapper {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public static void init() {
        prefs = JuziApp.getAppContext().getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }
    public static void initServiceConfig(Context context) {
        prefs = context.getSharedPreferences("service_config", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    public static synchronized boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static synchronized int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static synchronized long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static synchronized String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Splits on "_" and drops any text after the last separator, matching the trailing "_" that
     * putStringList writes; for example, "a_b_" yields a and b. Items are appended to the given
     * list, which is not cleared first.
     */
    public static synchronized void getStringList(String key, ArrayList<String> list) {
        String config = prefs.getString(key, null);
        if (config != null) {
            int index = config.indexOf("_");
            while (index > -1) {
                list.add(config.substring(0, index));
                config = config.substring(index + 1);
                index = config.indexOf("_");
            }
        }
    }

    public static synchronized void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public static synchronized void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public static synchronized void putLong(String key, long value) {
        editor.putLong(key, value);
    }

    public static synchronized void putString(String key, String value) {
        editor.putString(key, value);
    }

    public static synchronized void putStringList(String key, ArrayList<String> stringList) {
        if (stringList == null) {
            // Passing null to putString makes the editor remove the key on commit.
            editor.putString(key, null);
        } else {
            StringBuffer buffer = new StringBuffer();
            for (String string : stringList) {
                buffer.append(string).append("_");
            }
            editor.putString(key, buffer.toString());
        }
    }

    public static synchronized boolean commit() {
        // Writes all staged changes synchronously and returns false if the write failed.
        return editor.commit();
    }

    public static synchronized void remove(String key) {
        editor.remove(key);
    }
}
