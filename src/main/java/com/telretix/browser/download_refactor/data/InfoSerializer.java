/*
 * Serializes each DownloadItemInfo from a list into a .obj file in the app's download data dir,
 * named after the last segment of the item's file path. These are the same cache paths that
 * deleteCacheFile and deleteFileAndCache remove in DownloadManager3.
 */
package com.telretix.browser.download_refactor.data;

import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download_refactor.DownloadItemInfo;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 将下载信息序列化成 .obj 文件,保存在数据目录中
 */
class InfoSerializer implements Runnable {

    final List infos;
    final DataMigrator owner;

    InfoSerializer(DataMigrator migrator, List infoList) {
        this.owner = migrator;
        this.infos = infoList;
    }

    @Override
    public void run() {
        List infoList = this.infos;
        // The loop stops at the first null item or empty path, so the items after it are not
        // written.
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                DownloadItemInfo info = (DownloadItemInfo) infoList.get(i);
                if (info == null) {
                    break;
                }
                String filePath = info.mFilePath;
                if (filePath == null || TextUtils.isEmpty(filePath)) {
                    break;
                }
                try {
                    String name = new File(filePath).getName();
                    String dataDir = JuziApp.getInstance().getDownloadDataDir();
                    // If the data dir is missing the item is skipped without notice and the loop
                    // goes on.
                    if (name != null && dataDir != null && new File(dataDir).exists()) {
                        File objFile = new File(dataDir + name + ".obj");
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(objFile);
                            ObjectOutputStream oos = new ObjectOutputStream(fos);
                            oos.writeObject(info);
                            oos.close();
                            // A toast is shown for each item written, not once per list.
                            CustomToast.getInstance().show("迁移的数据序列化完成");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Runs only when the stream opened, closing it and deleting the
                            // partial .obj so no broken cache remains.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception ignored) {
                                }
                                objFile.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }
    }
}
