/*
 * Packs a download request into a DownloadInfo and starts DownloadService with it through an
 * Intent on the application instance. The intent also carries the current Wi-Fi-only setting and
 * an image marker for JPEG downloads.
 */
package com.telretix.browser.download;

import android.content.Intent;
import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.ConfigManager;

public class DownloadHelper {

    public static void startDownload(String pageUrl, String url, String cookies, String userAgent, String contentDisposition,
                                     String mimetype, long contentLength) {

        // An empty user agent falls back to the browser's own (custom, else default), which may
        // itself be empty.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = ConfigManager.getInstance().getEffectiveUa();
        }

        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        downloadInfo.setPageUrl(pageUrl);
        downloadInfo.setCookies(cookies);
        downloadInfo.setUserAgent(userAgent);
        downloadInfo.setContentDisposition(contentDisposition);
        downloadInfo.setMimetype(mimetype);
        downloadInfo.setContentLength(contentLength);

        final Intent downloadIntent = new Intent(JuziApp.getInstance(), DownloadService.class);
        // The setting is read on each call, so the service gets the value in force when this
        // download starts.
        downloadIntent.putExtra("key_only_wifi_download", ConfigManager.getInstance().isOnlyWifiDownload());
        downloadIntent.putExtra("DownloadInfo", downloadInfo);
        // Only an exact "image/jpeg" mimetype adds type=image, and a null mimetype never matches.
        // The two-argument overload always passes it, so its downloads are always marked.
        if(TextUtils.equals("image/jpeg", mimetype)) {
        	downloadIntent.putExtra("type", "image");
        }
        JuziApp.getInstance().startService(downloadIntent);
    }

    public static void startDownload(String pageUrl, String url)
    {
        // Image shortcut with no cookies or content disposition and a content length of 0; the
        // null user agent is replaced by the browser's own.
        startDownload(pageUrl, url, null, null, null, "image/jpeg", 0L);
    }

}
