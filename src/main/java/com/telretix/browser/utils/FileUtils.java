/*
 * Handles the app's file work: it copies streams and assets to files, reads and writes bytes and
 * text, deletes and measures folders recursively, formats sizes, saves and decodes bitmaps, checks
 * a database file for a table and asks the media scanner to index the download folder. Many public
 * methods are aliases that only forward to another method here. The file chooser part is stateful.
 * An opener stores the page's callback in one of two static fields and starts the picker. The host
 * activity must then pass its result to onActivityResult, which answers the stored callback and
 * clears it through deliver.
 */
package com.telretix.browser.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.telretix.browser.JuziApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * File, asset, bitmap and database-file helpers, plus the web page file chooser.
 */
public class FileUtils {

    /**
     * Request code of the file chooser; the host activity hands its result to onActivityResult.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x4643;

    /**
     * Only the openers set these two fields, and each opener calls deliver(null) first, so at most
     * one of them holds a callback at a time; deliver and onActivityResult clear a field once they
     * have called its callback.
     */
    private static ValueCallback<Uri[]> pendingFilesCallback;
    private static ValueCallback<Uri> pendingFileCallback;

    /**
     * Reads until read returns -1 and writes only the bytes read. Neither stream is flushed or
     * closed here, so the callers own both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Writes the stream to file (its folder is created); the stream is left open.
     */
    public static void copyToFile(InputStream in, File file) throws IOException {
        // getParentFile is null for a bare name with no folder. A failed mkdirs is not checked, so
        // the failure shows up as FileOutputStream throwing.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so the old content is replaced, not
        // appended to.
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            out.close();
        }
    }

    public static void writeStreamToFile(InputStream in, File file) throws IOException {
        copyToFile(in, file);
    }

    /**
     * Unlike copyToFile's caller-supplied stream, the asset stream is opened here, so it is also
     * closed here, even when the copy throws.
     */
    public static void copyAssetToFile(Context context, String assetName, File file) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            copyToFile(in, file);
        } finally {
            in.close();
        }
    }

    public static void copyFromAssets(Context context, String assetName, File file) throws IOException {
        copyAssetToFile(context, assetName, file);
    }

    /**
     * Closes the input in every case, including a failed copy. The whole content is held in
     * memory, so large inputs cost their full size in heap.
     */
    private static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Null when the asset cannot be read.
     */
    public static byte[] readAssetBytes(Context context, String assetName) {
        // Opening the asset is inside the try, so a missing asset name also ends in the logged
        // null.
        try {
            return readStream(context.getAssets().open(assetName));
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * Null when the file cannot be read.
     */
    public static byte[] readBytes(File file) {
        try {
            // FileNotFoundException is an IOException, so a missing file returns null instead of
            // throwing.
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * Failures are logged.
     */
    public static void writeBytes(File file, byte[] data) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * charset is a name such as "UTF-8"; an unknown name throws UnsupportedEncodingException,
     * which is an IOException and reaches the caller.
     */
    public static String readFile(File file, String charset) throws IOException {
        return new String(readStream(new FileInputStream(file)), charset);
    }

    public static void writeFile(File file, String content, String charset) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(charset));
        } finally {
            out.close();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file, which ends the recursion. Children go first
        // because File.delete fails on a folder that is not empty. Failed deletes are ignored
        // silently.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteDir(File dir) {
        deleteFile(dir);
    }

    public static void deleteDirectory(File dir) {
        deleteFile(dir);
    }

    /**
     * Bytes of a file, or of everything in a folder.
     */
    public static long getSize(File file) {
        // A plain file makes listFiles return null and gives its length. An empty folder returns
        // an empty array and sums to 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    public static long getFileSize(File file) {
        return getSize(file);
    }

    /**
     * For example 512 gives "512B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Under 1024 the byte count is printed as a whole number with no decimals, e.g. 1023 gives
        // "1023B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        // Anything at 1 GB or more stays in GB, e.g. 5368709120 gives "5.00GB".
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    /**
     * Saves the bitmap as a PNG named name in dir (created when missing). Failures are logged.
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        // A failed mkdirs is not checked here; it surfaces as FileOutputStream throwing and is
        // logged.
        folder.mkdirs();
        try {
            OutputStream out = new FileOutputStream(new File(folder, name));
            try {
                // PNG is lossless, so Android ignores the quality argument. The boolean result of
                // compress is not checked.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Null when the file is missing or not an image.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return loadBitmap(path);
    }

    /**
     * Decodes at a reduced size when the image is at least twice as wide as width.
     */
    public static Bitmap decodeBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In the first pass only the size is read into outWidth and no pixels are allocated; the
        // second pass does the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Integer division gives the sample factor, e.g. a 1000-pixel image with width 300 gives
        // 3. The decoder rounds that down to a power of two, so the image decodes at 500 wide. A
        // width of 0 or below keeps full size.
        options.inSampleSize = width > 0 ? Math.max(1, options.outWidth / width) : 1;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void closeCursor(Cursor cursor) {
        // The cursor must not be null, since isClosed is called on it directly.
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * True when the database file exists and holds the table.
     */
    public static boolean tableExists(String dbPath, String table) {
        // The existence check runs first because opening a missing path read-only throws rather
        // than creating the file.
        if (!new File(dbPath).exists()) {
            return false;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        try {
            // The table name is bound as a parameter, so it is compared as a plain value.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            try {
                return cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toMd5(String text) {
        return SecurityUtil.getMD5(text);
    }

    /**
     * Lets the media store pick up the files in the download folder.
     */
    public static void refresh() {
        // listFiles returns null when the download folder is missing or is not a folder. Only its
        // direct entries are listed, so a subfolder's path is passed as it is, without its
        // contents.
        File[] files = new File(JuziApp.getInstance().getDownloadRoot()).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // Null MIME types and a null listener are passed. scanFile returns at once and the scan
        // runs in the background.
        MediaScannerConnection.scanFile(JuziApp.getAppContext(), paths, null, null);
    }

    /**
     * Opens the system picker for a page's &lt;input type=file&gt;. The callback gets the picked
     * files, or null when the user cancels or no picker exists.
     */
    public static void showFileChooser(Activity activity, ValueCallback<Uri[]> callback,
                                       WebChromeClient.FileChooserParams params) {
        // Any request still waiting is answered with null before the new one replaces it, so no
        // page callback is left unanswered.
        deliver(null);
        pendingFilesCallback = callback;
        // createIntent builds the picker intent from the page's accept types and its
        // multiple-selection setting.
        startChooser(activity, params.createIntent());
    }

    /**
     * The older single-file form; accept is a MIME type ("image/*"), empty for any file.
     */
    public static void openFileChooser(Activity activity, ValueCallback<Uri> callback, String accept,
                                       String capture) {
        deliver(null);
        pendingFileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(accept) ? "*/*" : accept);
        startChooser(activity, intent);
    }

    private static void startChooser(Activity activity, Intent intent) {
        try {
            // Both chooser forms share one request code, so onActivityResult finds the waiting
            // callback by which field is set.
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // When no app can pick files, the waiting callback gets null at once.
            LogUtils.logException(e);
            deliver(null);
        }
    }

    /**
     * Called by the host activity's onActivityResult; true when the result was the chooser's.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are left for the caller to handle.
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return false;
        }
        // Multiple selections arrive as ClipData. It is read only on RESULT_OK with non-null data;
        // otherwise clip stays null.
        ClipData clip = resultCode == Activity.RESULT_OK && data != null ? data.getClipData() : null;
        // Only the multi-file callback takes the clip. It is cleared after use, so the deliver
        // call below can reach only a single-file callback.
        if (clip != null && clip.getItemCount() > 0 && pendingFilesCallback != null) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            pendingFilesCallback.onReceiveValue(uris);
            pendingFilesCallback = null;
        }
        // Without a clip, the single URI goes out; the multi-file form gets it wrapped in a
        // one-element array. A cancel or a missing intent sends null.
        deliver(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        return true;
    }

    private static void deliver(Uri uri) {
        if (pendingFilesCallback != null) {
            // A null URI becomes a null array, not an empty one.
            pendingFilesCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            pendingFilesCallback = null;
        }
        if (pendingFileCallback != null) {
            pendingFileCallback.onReceiveValue(uri);
            pendingFileCallback = null;
        }
    }
}
