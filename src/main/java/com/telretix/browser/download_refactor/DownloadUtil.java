/*
 * Static helpers for the download code: a blank-string test and a request that the platform media
 * scanner index a file.
 */
package com.telretix.browser.download_refactor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download_refactor.UserAgent;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class DownloadUtil
{
    private static String defaultUserAgent = UserAgent.USER_AGENT;

    static SSLSocketFactory sslSocketFactory = null;

    private static final String[][] domainTags = {
            new String[] { ".baidu.com", "AndroidDownloadManager" } };

    public static boolean isBlank(String str)
    {
        // Whitespace-only strings count as blank, so "  " returns true.
        return (str == null) || (str.trim().length() == 0);
    }

    // asks the media scanner to index the given file
    public static void scanMediaFile(String path)
    {
        if (path != null)
        {
            Uri uri = Uri.parse(new StringBuilder().append("file://").append(path).toString());
            Context appContext = JuziApp.getInstance().getApplicationContext();
            if (appContext != null)
                appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        }
    }

}
