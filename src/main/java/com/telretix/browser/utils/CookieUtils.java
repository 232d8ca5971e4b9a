/*
 * Deletes every WebView cookie with no callback, then flushes the cookie store to storage.
 */
package com.telretix.browser.utils;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieUtils {

    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
