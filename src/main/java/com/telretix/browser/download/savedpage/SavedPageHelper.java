/*
 * Keeps offline copies of web pages in the savedpage folder under the app's files dir. savePage
 * fetches the raw response body on a ThreadManager thread and writes a ".desc" file beside it
 * holding the URL. loadEntries lists the folder and skips the ".desc" files, and deleteEntry
 * removes a page together with its ".desc" file. Pages and ".desc" files are matched only by name:
 * each ".desc" path is the page path plus ".desc".
 */
package com.telretix.browser.download.savedpage;

import android.content.Context;
import android.text.TextUtils;

import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Saved pages: each is "<filesDir>/savedpage/<title>.html", the page as fetched, with
 * "<file>.desc" beside it holding the page's URL on its first line.
 */
public class SavedPageHelper {
    private static final String DIR = "savedpage";

    /**
     * Fetches url over HTTP in the background and saves it under title; a toast tells when it is
     * saved.
     */
    public static void savePage(final Context context, final String url, final String title) {
        CustomToast.getInstance().show(R.string.offline_web_start_save);
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(context.getFilesDir(), DIR);
                    dir.mkdirs();
                    // An empty or null title falls back to the current time in milliseconds as the
                    // name.
                    String name = TextUtils.isEmpty(title) ? String.valueOf(System.currentTimeMillis()) : title;
                    // Characters such as \ / : * ? " < > | become "_", so "a/b:c" is saved as
                    // "a_b_c.html". A later save with the same title overwrites that file.
                    File file = new File(dir, name.replaceAll("[\\\\/:*?\"<>|]", "_") + ".html");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[4096];
                        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        in.close();
                    } finally {
                        // The connection is released even when the copy throws. The ".desc" file
                        // is written only after the body copy has finished without an exception.
                        connection.disconnect();
                    }
                    FileWriter desc = new FileWriter(file.getPath() + ".desc");
                    desc.write(url + "\n");
                    desc.close();
                    // The saved toast appears only when both files are written; any exception is
                    // logged and no second toast follows.
                    CustomToast.getInstance().show(R.string.offline_web_saved);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
    }

    /**
     * The saved pages, newest first.
     */
    public static List<SavedPageEntry> loadEntries(Context context) {
        List<SavedPageEntry> entries = new ArrayList<SavedPageEntry>();
        File[] files = new File(context.getFilesDir(), DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.getName().endsWith(".desc")) {
                    SavedPageEntry entry = new SavedPageEntry();
                    entry.file = file;
                    // Only a trailing ".html" is stripped: "news.html" lists as "news", and
                    // "a.html.bak" keeps its whole name.
                    entry.name = file.getName().replaceFirst("\\.html$", "");
                    entry.size = file.length();
                    entries.add(entry);
                }
            }
        }
        Collections.sort(entries, new Comparator<SavedPageEntry>() {
            @Override
            public int compare(SavedPageEntry a, SavedPageEntry b) {
                // b is compared before a, so larger modification times, i.e. newer pages, come
                // first.
                return Long.compare(b.file.lastModified(), a.file.lastModified());
            }
        });
        return entries;
    }

    /**
     * Deletes the page and its ".desc" file.
     */
    public static void deleteEntry(File file) {
        file.delete();
        // Both delete results are ignored, so a page whose ".desc" file is missing is still
        // removed without error.
        new File(file.getPath() + ".desc").delete();
    }
}
