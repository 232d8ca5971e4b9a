package com.telretix.browser.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.download_refactor.DownloadTaskManager;
import com.telretix.browser.download_refactor.dialog.DownloadBase64ImgDialog;
import com.telretix.browser.download_refactor.util.FileNameParser;
import com.telretix.browser.manager.ThreadManager;

/**
 * The service of the ":DownloadService" process, where the download module runs. Each start may
 * carry the only-Wi-Fi setting ("key_only_wifi_download"), a new download ("DownloadInfo", with
 * "type" "image" for an image) and "isFirstRun".
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("key_only_wifi_download")) {
                DownloadManager2.getInstance().onlyWifiDownload = intent.getBooleanExtra("key_only_wifi_download", true);
            }
            DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("DownloadInfo");
            if (info != null) {
                startDownload(info, "image".equals(intent.getStringExtra("type")));
            }
            if (intent.getBooleanExtra("isFirstRun", false)) {
                ThreadManager.execute(new RefreshServiceTask(this));
            }
        }
        return START_STICKY;
    }

    /**
     * A data: URI goes to the base64 save dialog, an http(s) URL to DownloadTaskManager; any other
     * URL gets the error alert.
     */
    private void startDownload(DownloadInfo info, boolean image) {
        String url = info.url == null ? "" : info.url;
        if (url.startsWith("data:")) {
            // A data: URI names no file: "downloadfile" with the extension of its own media type.
            String type = url.substring(5, Math.max(5, url.indexOf(';')));
            Intent intent = new Intent(this, DownloadBase64ImgDialog.class);
            intent.putExtra("filename", FileNameParser.guessFileName("", null, type, true));
            intent.putExtra("imgData", url);
            intent.putExtra("mimeType", info.mimetype);
            intent.putExtra("referer", info.pageUrl);
            intent.putExtra("contentLength", (long) (url.length() - url.indexOf(',') - 1) * 3 / 4);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            new DownloadTaskManager(this, info).prepare(image);
        } else {
            Intent intent = new Intent(this, DownloadAlertDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
