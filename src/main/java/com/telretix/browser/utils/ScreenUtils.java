/*
 * Converts dp to pixels by forwarding to DisplayUtils.dpToPx.
 */
package com.telretix.browser.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
