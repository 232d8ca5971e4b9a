/*
 * Submits feedback as one GET request. Content and contact are URL-encoded into the query and
 * common and device parameters are appended. The response body goes to the callback, or "error" if
 * the request fails, and the callback is called on the thread that runs this task.
 */
package com.telretix.browser.setting;

import android.text.TextUtils;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class FeedBackTask implements Runnable {

    private static final String FEEDBACK_URL = AppConfig.serverUrl + "?mp=android&type=feedback";

    private String content;
    private String contact;
    private FeedBackListener callback;

    public FeedBackTask(String content, String contact, FeedBackListener callback) {
        this.content = content;
        this.contact = contact;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Both must be non-null, since URLEncoder.encode throws on null. Spaces become +, so
            // "a b" is sent as a+b, and if UTF-8 is unsupported the text is sent as typed.
            content = URLEncoder.encode(content, "UTF-8");
            contact = URLEncoder.encode(contact, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.logException(e);
        }
        StringBuilder sb = new StringBuilder(FEEDBACK_URL);
        sb.append("&content=").append(content);
        // An empty contact leaves the parameter out, while content is sent even when empty.
        if (!TextUtils.isEmpty(contact)) {
            sb.append("&contact=").append(contact);
        }
        String feedBackUrl = sb.toString();
        feedBackUrl = StatisticsReporter.appendCommonParams(feedBackUrl);
        feedBackUrl = StatisticsReporter.appendDeviceParams(feedBackUrl);

        String result = "";
        BufferedReader in = null;
        try {
            URL realUrl = new URL(feedBackUrl);
            URLConnection connection = realUrl.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // readLine drops line breaks, so a two-line body of ok and done arrives as okdone.
                result += line;
            }
        } catch (MalformedURLException e) {
            result = "error";
            LogUtils.logException(e);
        } catch (IOException e) {
            result = "error";
            LogUtils.logException(e);
        } finally {

            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // A failed close replaces a body already read with "error".
                result = "error";
                LogUtils.logException(e);
            }
        }
        // This is reached after success and after either caught failure.
        callback.onResult(result);
    }

}
