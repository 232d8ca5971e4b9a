package com.telretix.browser.network;

import com.android.volley.Request;

/**
 * Queues requests on the app's Volley queue under a tag.
 */
public class RequestManager {

    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        VolleyHolder.getInstance().getRequestQueue().add(request);
    }

    public static void add(Request<?> request, Object tag) {
        addRequest(request, tag);
    }
}
