package com.telretix.browser.download_refactor.util;

import android.text.TextUtils;

import com.telretix.browser.JuziApp;

import java.io.File;

/**
 * Download folder and file names. The default folder is JuziApp's download root.
 */
public class DownloadFileUtils {

    /**
     * Creates the default download folder.
     */
    public static void init() {
        new File(getDownloadDir(null)).mkdirs();
    }

    /**
     * customDir when given, else the default folder; always ending in a separator.
     */
    public static String getDownloadDir(String customDir) {
        String dir = TextUtils.isEmpty(customDir) ? JuziApp.getInstance().getDownloadRoot() : customDir;
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * name itself when no file of that name is in dir, else the first free "base(n).ext", e.g.
     * "a.apk" gives "a(1).apk".
     */
    public static String buildFileName(String name, String dir) {
        String base = name;
        String ext = "";
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            base = name.substring(0, dot);
            ext = name.substring(dot);
        }
        String result = name;
        for (int i = 1; new File(dir, result).exists() || new File(dir, result + ".vcdownload").exists(); i++) {
            result = base + "(" + i + ")" + ext;
        }
        return result;
    }

    /**
     * Whether a file of that name is in folder, or in the default folder when folder is null.
     */
    public static boolean fileExists(String name, String folder) {
        return new File(getDownloadDir(folder), name).exists();
    }
}
