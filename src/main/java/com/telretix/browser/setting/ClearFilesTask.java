/*
 * Removes downloaded data for the clear-data screen. With clearDownloads set, it deletes each
 * known download's output file and its .obj record, then reports the deleted paths to DeviceInfo.
 * In every case it then removes the whole download data directory and resets DownloadExecutor.
 */
package com.telretix.browser.setting;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download_refactor.DownloadItemInfo;
import com.telretix.browser.download_refactor.data.DownloadExecutor;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ClearFilesTask implements Runnable {
    final ClearDataActivity activity;
    final boolean clearDownloads;

    ClearFilesTask(ClearDataActivity activity, boolean clearDownloads) {
        this.activity = activity;
        this.clearDownloads = clearDownloads;
    }

    @Override
    public void run() {
        // 初始化下载管理器
        DownloadExecutor.getInstance().init(JuziApp.getAppContext());

        if (clearDownloads == true) { // 如果删除下载，则在删除此文件夹前 先删除下载文件
            ArrayList<DownloadItemInfo> items;

            // The item list is read before the data directory is removed below.
            items = DownloadExecutor.getInstance().getDownloadItems();

            List<String> needDelPaths = new ArrayList<>();

            for (int i = 0; i < items.size(); i++) {
                DownloadItemInfo info = items.get(i);

                File outFile = new File(info.mFilePath);
                String name = outFile.getName();

                // 删除已下载文件
                if (outFile.exists()) {
                    // The path is recorded before deletion, so a file that fails to delete is
                    // still reported.
                    needDelPaths.add(outFile.getAbsolutePath());
                    LogUtils.logDebug("", "删除 : " + outFile.getAbsoluteFile().toString());
                    boolean flag = outFile.delete();
                    if (flag) {
                        LogUtils.logDebug("", "删除文件成功....");
                    }
                }

                // 删除.obj文件
                String jPath = JuziApp.getInstance().getDownloadDataDir() + name + ".obj";
                // The record path is the data directory joined directly to the file name plus
                // .obj, so a.apk gives <dataDir>a.apk.obj. The directory string must therefore end
                // with a separator.
                File jfile = new File(jPath);
                if (jfile.exists()) {
                    LogUtils.logDebug("", "删除 : " + jfile.getAbsoluteFile().toString());
                    boolean flag2 = jfile.delete();
                    if (flag2) {
                        LogUtils.logDebug("", "删除.obj文件成功....");
                    }
                }
            }
            String[] paths = new String[needDelPaths.size()];
            needDelPaths.toArray(paths);
            // With no items or no existing files, an empty array is passed.
            DeviceInfo.notifyFilesDeleted(paths);
        }

        FileUtils.deleteDirectory(new File(JuziApp.getInstance().getDownloadDataDir()));
        DownloadExecutor.getInstance().reset();
    }
}
