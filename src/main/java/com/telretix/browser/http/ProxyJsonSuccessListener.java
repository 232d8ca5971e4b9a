/*
 * Success listener for postJson that hands the response's JSON text to the callback and then logs
 * it under the HttpProxy tag.
 */
package com.telretix.browser.http;

import com.android.volley.Response;
import com.telretix.browser.callback.ResultCallback;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONObject;

final class ProxyJsonSuccessListener implements Response.Listener<JSONObject> {
    final ResultCallback callback;

    ProxyJsonSuccessListener(ResultCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        String json = response.toString();
        // Non-empty text is forwarded before it is logged; otherwise the callback gets null, the
        // same value the error path sends.
        if (json != null && json.length() > 0) {
            callback.onResult(json);

            LogUtils.logInfo("HttpProxy", json.toString());
        } else {
            callback.onResult(null);

            LogUtils.logInfo("HttpProxy", "json is null!!!");
        }
    }
}
