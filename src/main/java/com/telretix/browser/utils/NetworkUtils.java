/*
 * Forwards the network check to ActivityUtils.isNetworkAvailable without changing it.
 */
package com.telretix.browser.utils;

import android.content.Context;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return ActivityUtils.isNetworkAvailable(context);
    }
}
