package com.telretix.browser.utils;

import android.content.res.Configuration;

import com.telretix.browser.JuziApp;

public class ThemeUtils {

    /**
     * True while the system is in dark (night) mode.
     */
    public static boolean isSystemNightMode() {
        int uiMode = JuziApp.getAppContext().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
