package com.telretix.browser.net;

import com.android.volley.Request;

/**
 * The same queue as network.RequestManager, under the name the welcome screen uses.
 */
public class RequestManager {

    public static void addRequest(Request<?> request, Object tag) {
        com.telretix.browser.network.RequestManager.addRequest(request, tag);
    }
}
