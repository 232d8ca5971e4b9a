package com.telretix.browser.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON request whose body is the given object and whose priority the caller can set.
 */
public class JsonPostRequest extends JsonObjectRequest {

    private Priority priority = Priority.NORMAL;

    public JsonPostRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
