/*
 * Reads one integer column of a DownloadManager row by download id; getStatus uses it for
 * COLUMN_STATUS, whose values are DownloadManager's STATUS_ constants.
 */
package com.telretix.browser.update;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

public class DownloadQuery {
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    private static boolean reflectionChecked = false;
    private static boolean reflectionFailed = false;
    private static Method filterMethod = null;
    private static Method queryMethod = null;

    private DownloadManager downloadManager;

    public DownloadQuery(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public int getStatus(long downloadId) {
        return queryColumn(downloadId, DownloadManager.COLUMN_STATUS);
    }

    private int queryColumn(long downloadId, String column) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // -1 is returned when the query yields no cursor or no row, for example for an unknown or
        // removed id.
        int result = -1;
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(column));
            }
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
