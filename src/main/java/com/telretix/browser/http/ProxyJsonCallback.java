/*
 * Success listener for postJsonWithRetry that passes the response JSON as text, unchecked, to a
 * callback that must be non-null.
 */
package com.telretix.browser.http;

import com.android.volley.Response;
import com.telretix.browser.callback.ResultCallback;

import org.json.JSONObject;

final class ProxyJsonCallback implements Response.Listener<JSONObject> {
    final ResultCallback callback;

    ProxyJsonCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        callback.onResult(response.toString());
    }
}
