/*
 * Sends JSON bodies to a server through Volley and reports the outcome to a ResultCallback as a
 * string, or as null on error. postJson uses a plain JsonObjectRequest, while postJsonWithRetry
 * builds a JsonPostRequest with three retries and high priority. Both methods tag the request
 * "HttpProxy".
 */
package com.telretix.browser.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telretix.browser.callback.ResultCallback;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.network.JsonPostRequest;
import com.telretix.browser.network.RequestManager;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONObject;

public class HttpProxy {
    public final static String url = AppConfig.serverUrl + "?mp=android&type=switch";

    /**
     * Appends name=value after an ampersand exactly as given, so the base must already contain a
     * query string, as url does.
     */
    public static String appendParam(String url, String name, String value) {
        return url + "&" + name + "=" + value;
    }

    public static void postJson(final String url, final JSONObject jsonBody, ResultCallback callback) {
        LogUtils.logInfo("HttpProxy", "call sendPack");
        // Because the body is non-null, Volley's JsonObjectRequest sends it as a POST; a null
        // jsonBody would make it a GET.
        RequestManager.addRequest(new JsonObjectRequest(
                url, jsonBody, new ProxyJsonSuccessListener(callback), new ProxyErrorListener(callback)
        ), "HttpProxy");
    }

    public static void postJsonWithRetry(final String url, final JSONObject jsonBody, ResultCallback callback) {
        // With Volley's default backoff multiplier of 1, each timeout doubles, so the four
        // attempts wait 2500, 5000, 10000 and 20000 ms.
        JsonPostRequest req = new JsonPostRequest(Request.Method.POST, url, jsonBody,
                new ProxyJsonCallback(callback),
                new ProxyErrorCallback(callback));

        //设置超时为2.5s，重试3次
        req.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // HIGH priority lets Volley's queue dispatch this request ahead of normal-priority
        // requests that are waiting at the same time.
        req.setPriority(Request.Priority.HIGH);
        RequestManager.addRequest(req, "HttpProxy");
    }
}
