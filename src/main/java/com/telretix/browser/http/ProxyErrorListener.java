/*
 * Volley error listener used by postJson: it logs the error text under the HttpProxy tag, then
 * reports failure as null, so the callback must be non-null.
 */
package com.telretix.browser.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telretix.browser.callback.ResultCallback;
import com.telretix.browser.utils.LogUtils;

final class ProxyErrorListener implements Response.ErrorListener {
    final ResultCallback callback;

    ProxyErrorListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.logInfo("HttpProxy", error.toString());
        callback.onResult(null);
    }
}
