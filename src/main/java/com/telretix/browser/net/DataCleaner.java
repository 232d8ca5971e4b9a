/*
 * Downloads one URL to a file on ThreadManager's thread pool and tells the listener whether the
 * whole body was written. fetch opens an HTTP connection, gives up on any status other than 200,
 * creates missing parent folders, copies the stream in 8 KB chunks and deletes the destination on
 * any exception.
 */
package com.telretix.browser.net;

import android.content.Context;

import com.telretix.browser.download.DownloadListener2;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP to a given path on a background thread and reports whether it
 * arrived whole. A failed download leaves no file behind.
 */
public class DataCleaner {

    private static DataCleaner instance;

    public static synchronized DataCleaner getInstance() {
        if (instance == null) {
            instance = new DataCleaner();
        }
        return instance;
    }

    public void download(Context context, final String url, final File dest, final DownloadListener2 listener) {
        ThreadManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the listener is called there and not on the UI thread;
                // a null listener just drops the result.
                boolean success = fetch(url, dest);
                if (listener != null) {
                    listener.onDownloadResult(success);
                }
            }
        });
    }

    private static boolean fetch(String url, File dest) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection may wait up to 10 s and each read up to 30 s; a timeout throws and
            // lands in the catch, which deletes the file.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // getResponseCode sends the request; a status such as 404 returns before dest is
            // opened, so any file already there is left as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                // mkdirs' result is not checked; if the folder can't be made, opening the stream
                // throws and the catch cleans up.
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            // FileOutputStream truncates an existing file, so a new download never mixes with old
            // content.
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            // Removes the partial file; delete on a file that was never created just returns
            // false.
            dest.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
