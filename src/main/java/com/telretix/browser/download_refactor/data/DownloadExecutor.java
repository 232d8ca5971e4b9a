/*
 * Keeps one process-wide SQLite handle for downloads and offers both synchronous and posted access
 * to it. init must run before any data method, because db() dereferences the helper that init
 * creates and reset clears. insertItem splits the "http_header_" values out of a row into the
 * headers table, keyed by the new row's _id. fillInfo reads both tables back into a DownloadInfo,
 * and delete removes both. The plain methods run on the caller's thread, while loadItems,
 * queryItems, insert and updateValues post their work to the worker handler.
 */
package com.telretix.browser.download_refactor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Pair;

import com.telretix.browser.download_refactor.DownloadErrorMapper;
import com.telretix.browser.download_refactor.DownloadInfo;
import com.telretix.browser.download_refactor.DownloadItemInfo;
import com.telretix.browser.download_refactor.callback.StatusCodeCallback;
import com.telretix.browser.download_refactor.util.DownloadPathUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The download database: file download_db, table table_download_info, one row a download, and
 * table_request_headers for the request headers of each. Queries and inserts with a callback run on
 * the download worker thread (handler 3); execute() runs on the main thread (handler 1).
 */
public class DownloadExecutor {
    /**
     * Columns here are read by name with getColumnIndexOrThrow, so they must match the CREATE
     * TABLE in DbHelper.onCreate.
     */
    private static final String TABLE = "table_download_info";
    /**
     * Each row links to a download through download_id, which holds that download's _id in TABLE.
     */
    private static final String HEADERS = "table_request_headers";

    /**
     * Created lazily under the class lock, so all callers share one helper and one open database.
     */
    private static DownloadExecutor instance;
    /**
     * Null before init and after reset; any data method called then fails in db().
     */
    private SQLiteOpenHelper helper;

    public static synchronized DownloadExecutor getInstance() {
        if (instance == null) {
            instance = new DownloadExecutor();
        }
        return instance;
    }

    /**
     * Opens the database once; later calls keep it.
     */
    public synchronized void init(Context context) {
        if (helper == null) {
            helper = new DbHelper(context.getApplicationContext());
        }
    }

    /**
     * Closes the database; the next init opens it again.
     */
    public synchronized void reset() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Shares its lock with init and reset so the helper cannot be nulled mid-call, but the
     * returned database is then used outside the lock.
     */
    private synchronized SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public void loadItems(ListCallback callback, Handler handler) {
        DownloadPathUtils.post(3, new ListQueryTask(this, handler, callback));
    }

    /**
     * The items reach the callback on the worker thread.
     */
    public void queryItems(ListCallback callback) {
        loadItems(callback, DownloadPathUtils.getHandler(3));
    }

    /**
     * Every row as an item, oldest first.
     */
    public ArrayList<DownloadItemInfo> getAllItems() {
        ArrayList<DownloadItemInfo> items = new ArrayList<DownloadItemInfo>();
        // Sorting on the AUTOINCREMENT _id gives insertion order, because such ids only grow and
        // are never reused.
        Cursor c = db().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                DownloadItemInfo item = new DownloadItemInfo();
                item.mId = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.mUrl = c.getString(c.getColumnIndexOrThrow("uri"));
                item.mReferer = c.getString(c.getColumnIndexOrThrow("referer"));
                item.mMediaType = c.getString(c.getColumnIndexOrThrow("mimetype"));
                item.mFilePath = c.getString(c.getColumnIndexOrThrow("file"));
                // One stored status code yields both the category and the reason that the item
                // carries.
                int status = c.getInt(c.getColumnIndexOrThrow("status"));
                item.mStatus = DownloadErrorMapper.toStatusCategory(status);
                item.mReason = DownloadErrorMapper.toDownloadReason(status);
                item.mCurrentBytes = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
                item.mTotalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
                item.mDate = c.getLong(c.getColumnIndexOrThrow("lastmod"));
                items.add(item);
            }
        } finally {
            // The cursor is closed even when a missing column makes a getter throw.
            c.close();
        }
        return items;
    }

    public ArrayList<DownloadItemInfo> getDownloadItems() {
        return getAllItems();
    }

    /**
     * The new id reaches the callback on the main thread.
     */
    public void insert(ContentValues values, IdCallback callback) {
        DownloadPathUtils.post(3, new InsertTask(this, values, DownloadPathUtils.getHandler(1), callback));
    }

    /**
     * Writes the row; the values "http_header_<n>" ("name: value") go to the headers table.
     */
    public long insertItem(ContentValues values) {
        // Headers are removed from this copy while the loop iterates the caller's values, so the
        // iterated set never changes and the caller's object keeps its entries.
        ContentValues row = new ContentValues(values);
        ArrayList<String> headers = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (entry.getKey().startsWith("http_header_")) {
                headers.add(String.valueOf(entry.getValue()));
                row.remove(entry.getKey());
            }
        }
        // The schema gives lastmod no default, so without this a new row would have a null time.
        if (!row.containsKey("lastmod")) {
            row.put("lastmod", System.currentTimeMillis());
        }
        SQLiteDatabase db = db();
        // The returned _id becomes download_id for every header row written below.
        long id = db.insert(TABLE, null, row);
        for (String header : headers) {
            // Each header value must contain a colon; it is split at the first one, so "Cookie:
            // a=b:c" gives header "Cookie" and value "a=b:c".
            int colon = header.indexOf(':');
            ContentValues h = new ContentValues();
            h.put("download_id", id);
            h.put("header", header.substring(0, colon).trim());
            h.put("value", header.substring(colon + 1).trim());
            db.insert(HEADERS, null, h);
        }
        return id;
    }

    /**
     * Loads the row into info. Its etag goes to savedEtag, its failure count to backoffStep, its
     * control to cancelled and its temp path to tempPath.
     */
    public void fillInfo(long id, DownloadInfo info) {
        SQLiteDatabase db = db();
        // Matches on the primary key, so at most one row comes back.
        Cursor c = db.query(TABLE, null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            // For an unknown id, info is left entirely as it was, including its old headers,
            // because this return comes before the clear.
            if (!c.moveToFirst()) {
                return;
            }
            info.downloadId = id;
            info.url = c.getString(c.getColumnIndexOrThrow("uri"));
            info.filePath = c.getString(c.getColumnIndexOrThrow("file"));
            info.tempPath = c.getString(c.getColumnIndexOrThrow("download_file"));
            info.referer = c.getString(c.getColumnIndexOrThrow("referer"));
            info.mediaType = c.getString(c.getColumnIndexOrThrow("mimetype"));
            info.savedEtag = c.getString(c.getColumnIndexOrThrow("etag"));
            info.visibility = c.getInt(c.getColumnIndexOrThrow("visibility"));
            info.setAllowedNetworks(c.getInt(c.getColumnIndexOrThrow("allowed_network_types")));
            info.cancelled = c.getInt(c.getColumnIndexOrThrow("control"));
            info.status = c.getInt(c.getColumnIndexOrThrow("status"));
            info.backoffStep = c.getInt(c.getColumnIndexOrThrow("numfailed"));
            info.lastTryTime = c.getLong(c.getColumnIndexOrThrow("lastmod"));
            info.currentBytes = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
            info.totalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
        } finally {
            c.close();
        }
        // Clearing first keeps headers from piling up when the same info is filled more than once.
        info.headers.clear();
        // Ordering by _id returns the headers in the order insertItem wrote them.
        Cursor h = db.query(HEADERS, new String[]{"header", "value"}, "download_id=?",
                new String[]{String.valueOf(id)}, null, null, "_id");
        try {
            while (h.moveToNext()) {
                // Indexes 0 and 1 follow the projection order, header then value.
                info.headers.add(Pair.create(h.getString(0), h.getString(1)));
            }
        } finally {
            h.close();
        }
    }

    /**
     * Writes now; the callback, if any, then gets the id.
     */
    public void update(long id, ContentValues values, IdCallback callback) {
        // The count of changed rows is ignored, so the callback gets the id even when no row
        // matched it.
        db().update(TABLE, values, "_id=?", new String[]{String.valueOf(id)});
        if (callback != null) {
            callback.onInserted(id);
        }
    }

    /**
     * Writes on the worker thread, where the callback is then called.
     */
    public void updateValues(final long id, final ContentValues values, final IdCallback callback) {
        // The same values object is used when the task later runs, so the caller should not change
        // it after this call.
        DownloadPathUtils.post(3, new Runnable() {
            @Override
            public void run() {
                update(id, values, callback);
            }
        });
    }

    public void updateValuesNow(long id, ContentValues values) {
        update(id, values, null);
    }

    /**
     * Writes the status now and reports it on handler's thread.
     */
    public void updateState(final long id, final int status, final StatusCodeCallback callback, Handler handler) {
        // The write happens now on the caller's thread and only the result is posted; changed is
        // false when no row has this id.
        final boolean changed = writeStatus(id, status) > 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(changed, id, status);
            }
        });
    }

    public void updateStatus(long id, int status) {
        writeStatus(id, status);
    }

    private int writeStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Every status write also stamps lastmod, which fillInfo later reads as lastTryTime.
        values.put("lastmod", System.currentTimeMillis());
        return db().update(TABLE, values, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Loads the row into info and marks it deleted (scanned 1), so a thread still running it stops
     * and removes its files.
     */
    public void cancel(long id, DownloadInfo info) {
        // The scanned flag is set only on info; the row's scanned column keeps its stored value.
        fillInfo(id, info);
        info.scanned = 1;
    }

    /**
     * Deletes the row and its headers.
     */
    public void delete(long id) {
        SQLiteDatabase db = db();
        // The schema has no link between the two tables, so header rows are removed explicitly
        // rather than by a cascade.
        db.delete(HEADERS, "download_id=?", new String[]{String.valueOf(id)});
        db.delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
    }

    public void remove(long id) {
        delete(id);
    }

    /**
     * Runs the task on the main thread.
     */
    public void execute(Runnable runnable) {
        DownloadPathUtils.post(1, runnable);
    }

    static boolean isOnHandlerThread(DownloadExecutor executor, Handler handler) {
        // True when the caller is already on the thread behind handler's looper, for example code
        // running inside a task posted to handler 3.
        return handler.getLooper().getThread() == Thread.currentThread();
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // With the version at 1, raising it would only call the empty onUpgrade, so a schema
            // change needs upgrade code there.
            super(context, "download_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // insertItem leaves out columns that the caller does not set, and those columns take
            // these defaults.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, file TEXT,"
                    + " download_file TEXT, scanned INTEGER DEFAULT 0, referer TEXT, mimetype TEXT,"
                    + " visibility INTEGER DEFAULT 0, allowed_network_types INTEGER DEFAULT 0,"
                    + " allow_roaming INTEGER DEFAULT 1, allow_metered INTEGER DEFAULT 1,"
                    + " is_visible_in_downloads_ui INTEGER DEFAULT 1, control INTEGER DEFAULT 0,"
                    + " status INTEGER DEFAULT 189, numfailed INTEGER DEFAULT 0, current_bytes INTEGER DEFAULT 0,"
                    + " total_bytes INTEGER DEFAULT -1, etag TEXT, continuing_state INTEGER DEFAULT 0,"
                    + " lastmod INTEGER, method INTEGER DEFAULT 0, errorMsg TEXT, viruscheck INTEGER DEFAULT 0)");
            // Row _id gives the order in which a download's headers were written.
            db.execSQL("CREATE TABLE " + HEADERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " download_id INTEGER, header TEXT, value TEXT)");
        }

        /**
         * There is only version 1.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
