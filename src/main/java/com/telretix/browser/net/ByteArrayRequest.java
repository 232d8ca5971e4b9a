/*
 * Volley request that hands the raw response body bytes to a listener and can send a string body
 * encoded as UTF-8. Volley calls getBody when sending, parseNetworkResponse once the answer
 * arrives and deliverResponse with the parsed bytes.
 */
package com.telretix.browser.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A request whose response is the raw body bytes (a downloaded file).
 */
public class ByteArrayRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private final String body;

    public ByteArrayRequest(int method, String url, String body, Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body sends no request body; UTF-8 is a charset every Java platform must
            // support, so the catch branch is not expected to run.
            return body == null ? null : body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body bytes pass through unchanged, with a cache entry built from the response
        // headers so the queue can cache them.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
