package com.telretix.browser.download_refactor;

import android.text.TextUtils;

import java.io.File;

/**
 * Checks and creates download directories.
 */
public class DownloadDirUtils {

    /**
     * Creates dir with its parents. False when dir is empty, lies outside root (when root is given),
     * cannot be made, or, with writable, cannot be written.
     */
    public static boolean ensureDirectory(String dir, String root, boolean writable) {
        if (TextUtils.isEmpty(dir) || (root != null && !dir.startsWith(root))) {
            return false;
        }
        File file = new File(dir);
        if (!file.isDirectory() && !file.mkdirs()) {
            return false;
        }
        return !writable || file.canWrite();
    }

    /**
     * Whether files can be written to dir; with create, a missing dir is made first. A null or empty
     * dir throws 492 (file error).
     */
    public static boolean isDirWritable(String dir, String root, boolean create) throws DownloadException {
        if (TextUtils.isEmpty(dir)) {
            throw new DownloadException(492, "No download directory");
        }
        if (create) {
            return ensureDirectory(dir, root, true);
        }
        File file = new File(dir);
        return file.isDirectory() && file.canWrite();
    }
}
