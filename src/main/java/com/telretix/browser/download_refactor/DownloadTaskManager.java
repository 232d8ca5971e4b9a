package com.telretix.browser.download_refactor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telretix.browser.download.DownloadInfo;
import com.telretix.browser.download_refactor.dialog.DownloadDialog;
import com.telretix.browser.download_refactor.dialog.DownloadFileExistsDialog;
import com.telretix.browser.download_refactor.dialog.DownloadNetChangeDialog;
import com.telretix.browser.download_refactor.util.DownloadFileUtils;
import com.telretix.browser.download_refactor.util.FileNameParser;
import com.telretix.browser.download_refactor.whitelist.HostWhitelist;
import com.telretix.browser.utils.ActivityUtils;

import java.io.File;

/**
 * The download request waiting for the user: the prompts it needs (only-Wi-Fi, file name, file
 * exists) get it through getInstance(), and start() hands it to DownloadManager2.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;

    private final Context context;
    private final DownloadInfo info;
    private String fileName;
    /**
     * True while the name is the guessed one; start() then makes it unique in the folder.
     */
    private boolean autoStart = true;
    private boolean mobileAllowed;

    public DownloadTaskManager(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
        this.fileName = FileNameParser.guessFileName(info.url, info.contentDisposition, info.mimetype, true);
    }

    /**
     * The request now waiting, or null.
     */
    public static DownloadTaskManager getInstance() {
        return instance;
    }

    /**
     * Makes this the waiting request and shows its first prompt: off Wi-Fi in only-Wi-Fi mode the
     * network prompt, else for an image the file-exists prompt (or a start right away), else the
     * name dialog.
     */
    public void prepare(boolean image) {
        instance = this;
        if (DownloadManager2.getInstance().onlyWifiDownload && !ActivityUtils.isWifiConnected(context)
                && !HostWhitelist.getInstance().contains(info.url)) {
            showDialog(new Intent(context, DownloadNetChangeDialog.class));
        } else if (!image) {
            Intent intent = new Intent(context, DownloadDialog.class);
            intent.putExtra("filename", fileName);
            intent.putExtra("contentLength", info.contentLength);
            showDialog(intent);
        } else if (DownloadFileUtils.fileExists(fileName, null)) {
            showDialog(new Intent(context, DownloadFileExistsDialog.class));
        } else {
            start();
        }
    }

    private void showDialog(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setFileName(String name) {
        fileName = name;
    }

    /**
     * Adds the download to the default folder. Mobile networks are allowed unless only-Wi-Fi is
     * on and the user has not agreed to this download.
     */
    public void start() {
        String dir = DownloadFileUtils.getDownloadDir(null);
        if (autoStart) {
            fileName = DownloadFileUtils.buildFileName(fileName, dir);
        }
        DownloadRequest2 request = new DownloadRequest2(Uri.parse(info.url));
        request.setDestinationPath(new File(dir, fileName).getPath());
        request.setMimeType(info.mimetype);
        request.setReferer(info.pageUrl);
        if (!TextUtils.isEmpty(info.pageUrl)) {
            request.addHeader("Referer", info.pageUrl);
        }
        if (!TextUtils.isEmpty(info.cookies)) {
            request.addHeader("Cookie", info.cookies);
        }
        if (!TextUtils.isEmpty(info.userAgent)) {
            request.addHeader("User-Agent", info.userAgent);
        }
        boolean mobile = mobileAllowed || !DownloadManager2.getInstance().onlyWifiDownload;
        request.setAllowedNetworkTypes(mobile ? 0x07 : 0x06);
        DownloadManager2.getInstance().addTask(request);
        instance = null;
    }

    /**
     * Drops the request.
     */
    public void cancel() {
        instance = null;
    }

    /**
     * Downloads although a file of that name exists, under a free name.
     */
    public void retry() {
        autoStart = true;
        start();
    }

    /**
     * With allowMobile the user agrees to download off Wi-Fi; the host is remembered for the list.
     */
    public void resume(boolean allowMobile) {
        mobileAllowed = allowMobile;
        if (allowMobile) {
            HostWhitelist.getInstance().add(info.url);
        }
    }

    /**
     * Whether dir has room for bytes more; an unknown size (0 or less) always fits.
     */
    public static boolean hasEnoughSpace(Context context, String dir, long bytes) {
        return bytes <= 0 || new File(dir).getUsableSpace() > bytes;
    }
}
