/*
 * Runs one suggestion request and blocks on the network until the answer is read or a timeout
 * hits. run passes the type "suggest" to request, which returns the whole response body as UTF-8
 * text or null, and only a non-null body reaches the callback.
 */
package com.telretix.business.search;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the server for search suggestions of a keyword. The body, ["keyword",["s1","s2",...]], goes
 * to the callback; a failed request is only logged.
 */
public class SuggestRequestTask implements Runnable {
    final String keyword;
    final SearchResultCallback callback;

    public SuggestRequestTask(String keyword, SearchResultCallback callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public void run() {
        String body = request("suggest", keyword);
        // Null means request has already logged the failure, so the callback is not called and its
        // caller cannot tell a failure from an answer still pending.
        if (body != null) {
            callback.onResults(body);
        }
    }

    /**
     * GET AppConfig.serverUrl?type=TYPE&mp=android&word=KEYWORD; null when it fails.
     */
    static String request(String type, String keyword) {
        try {
            // URLEncoder uses form encoding, so "a b" becomes word=a+b and non-ASCII text becomes
            // UTF-8 percent escapes; type is inserted as given.
            URL url = new URL(AppConfig.serverUrl + "?type=" + type + "&mp=android&word=" + URLEncoder.encode(keyword, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Each timeout is 5 s; hitting one throws an IOException, caught below, so the result
            // is null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // The body is gathered whole before decoding, so a multi-byte character split
                // across two reads still decodes correctly.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                return out.toString("UTF-8");
            } finally {
                // Runs on success and on error alike, after the return value is computed.
                conn.disconnect();
            }
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }
}
