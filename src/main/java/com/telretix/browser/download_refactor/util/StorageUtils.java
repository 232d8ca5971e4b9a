package com.telretix.browser.download_refactor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Root of the storage downloads go to.
 */
public class StorageUtils {
    /**
     * The external storage when mounted, else the app's files folder.
     */
    public static File getStorageRoot(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return context.getFilesDir();
    }
}
