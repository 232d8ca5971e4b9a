/*
 * IntentService that downloads an update package through the system DownloadManager. Each intent
 * carries a DownloadInfo; onHandleIntent enqueues a download into the app's update directory and
 * records the download id, file name and MD5 in fields. A DownloadCompleteReceiver, built with
 * this service and registered for ACTION_DOWNLOAD_COMPLETE when the service is constructed,
 * receives the broadcast when a download ends. DownloadQuery can read a download's status by id.
 * installApk, a static helper, hands a finished package file to the system installer.
 */
package com.telretix.browser.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download.DownloadInfo;
import com.telretix.browser.utils.LogUtils;

import java.io.File;

public class UpdateService extends IntentService {

    private DownloadManager downloadManager;

    DownloadQuery downloadQuery;
    long downloadId;
    String fileName;
    String md5;

    private DownloadCompleteReceiver completeReceiver;

    public UpdateService(String name) {
        super(name);
        // Setup happens in the constructor, so every new service instance registers another
        // receiver.
        initDownloader();
    }

    public UpdateService() {
        this("UpdateService");
    }

    private void initDownloader() {
        // The application instance supplies the system service and registers the receiver, because
        // a service's own context is not attached yet while its constructor runs.
        downloadManager = (DownloadManager)JuziApp.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadQuery = new DownloadQuery(downloadManager);
        completeReceiver = new DownloadCompleteReceiver(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The broadcast comes from the system's download provider, so from API 33 the receiver
        // is registered as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            JuziApp.getInstance().registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            JuziApp.getInstance().registerReceiver(completeReceiver, filter);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without a DownloadInfo extra are ignored.
        if (intent == null || intent.getSerializableExtra("DownloadInfo") == null) {
            return ;
        }

        try {
            DownloadInfo downloadInfo = (DownloadInfo)intent.getSerializableExtra("DownloadInfo");
            // Stored in fields of this service, which the completion receiver is constructed with,
            // so they outlast this call.
            fileName = downloadInfo.fileName;
            md5 = downloadInfo.md5;
            String downloadUrl = downloadInfo.url;
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(downloadUrl));
            // The file goes into the update directory under the bare file name; UpdateHandler
            // looks for "/" plus that name in the same directory.
            req.setDestinationUri(Uri.fromFile(new File(JuziApp.getInstance().getUpdateDir(), fileName)));
            req.setTitle(fileName);
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//设置在通知栏里显示
            // The download stays out of the system Downloads list but gives a notification when
            // complete.
            req.setVisibleInDownloadsUi(false);
            // enqueue returns the id that later completion broadcasts and DownloadQuery refer to.
            downloadId = downloadManager.enqueue(req);
        } catch (Exception e) {
            // DownloadManager.Request rejects URLs that are not http or https with an
            // IllegalArgumentException; that and any other failure only get logged, and no
            // download starts.
            LogUtils.logException(e);
        }
    }

    public static boolean installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean installed = false;

        File file = new File(path);

        // A missing, empty or non-regular file returns false before any intent is sent.
        if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
            return installed;
        }

        String type = "application/vnd.android.package-archive";

        // A content:// uri of the app's file provider; a file:// uri may not leave the app.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), type);
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the provider uri. The authority above must match a FileProvider declared
        // for this package, or getUriForFile throws IllegalArgumentException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(intent);

        // true means only that the installer activity was started, not that the package was
        // installed.
        installed = true;

        return installed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
