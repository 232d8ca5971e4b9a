/*
 * Volley error listener that reports any failure to the callback as a null result, and skips the
 * call when no callback was given.
 */
package com.telretix.browser.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telretix.browser.callback.ResultCallback;

final class ProxyErrorCallback implements Response.ErrorListener {
    final ResultCallback callback;

    ProxyErrorCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
