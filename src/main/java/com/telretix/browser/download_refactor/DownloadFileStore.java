package com.telretix.browser.download_refactor;

import android.content.Context;

import com.telretix.browser.download_refactor.data.DownloadExecutor;
import com.telretix.browser.download_refactor.util.DownloadFileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The download folder's files. After each download thread ends, temp files (".vcdownload") that no
 * download row points to any more are deleted, on a thread of their own.
 */
public class DownloadFileStore {
    private final Context context;

    public DownloadFileStore(Context context) {
        this.context = context;
    }

    public void onThreadFinished() {
        new DownloadThread3(this).start();
    }

    /**
     * A temp file belongs to a row when the row's target path plus ".vcdownload" names it.
     */
    void process() {
        File[] files = new File(DownloadFileUtils.getDownloadDir(null)).listFiles();
        if (files == null) {
            return;
        }
        DownloadExecutor.getInstance().init(context);
        Set<String> inUse = new HashSet<String>();
        for (DownloadItemInfo item : DownloadExecutor.getInstance().getAllItems()) {
            inUse.add(item.mFilePath + ".vcdownload");
        }
        for (File file : files) {
            if (file.getName().endsWith(".vcdownload") && !inUse.contains(file.getPath())) {
                file.delete();
            }
        }
    }
}
