/*
 * Process-wide singleton over history.db, holding browsing history in history_main and search
 * terms in history_search. init must run once before any other call, because every method goes
 * through the SqliteHelper it creates. Writes build SQL text with single quotes doubled. Reads
 * bind parameters and pass each cursor to readHistory or readSearch, which fill a fresh list and
 * close the cursor. queryPage also prunes old history rows once a read returns 200 or more.
 */
package com.telretix.browser.history;

import android.content.Context;
import android.database.Cursor;

import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史#管理
 */
public class HistoryDatabase {

    private Context context;
    private HistoryDbHelper dbHelper;
    private SqliteHelper db;

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile HistoryDatabase instance = null;

    public static HistoryDatabase getInstance() {
        if (instance != null) {
            return instance;
        }
        // The unlocked check above is the fast path once the instance exists. The second null
        // check inside the lock stops two threads from both constructing one.
        synchronized (HistoryDatabase.class) {
            if (instance == null) {
                instance = new HistoryDatabase();
            }
            return instance;
        }
    }

    // 单例模式，私有化构造函数
    private HistoryDatabase(){ }

    public void init(Context context) {
        // Keeps only the application context, so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
        this.dbHelper = new HistoryDbHelper(this.context);
        this.db = new SqliteHelper(this.dbHelper);
    }

    // 转义单引号，避免拼接SQL时出错或被注入
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside its quoted SQL literal; for example,
        // it's becomes it''s.
        return value == null ? null : value.replace("'", "''");
    }

    // 插入数据
    public void insert(String url, String title, int src) {
        // Values follow the column order id, url, title, src, ts. NULL lets AUTOINCREMENT pick the
        // id, and ts is local time in SQLite's YYYY-MM-DD HH:MM:SS text form, which sorts
        // chronologically as text. A null title is stored as empty.
        String sql = String.format("INSERT INTO '%s' VALUES(NULL, '%s', '%s', %d,datetime('now','localtime'))",
                HistoryDbHelper.TABLE_NAME_HISTORY, escapeSql(url), escapeSql(title == null ? "" : title), src);
        HistoryDatabase.this.db.execSql(sql);
    }

    // 删除数据
    public void deleteById(int id) {
        String sql = String.format("DELETE FROM '%s' WHERE %s = %d", HistoryDbHelper.TABLE_NAME_HISTORY, "id", id);
        HistoryDatabase.this.db.execSql(sql);
    }

    public void deleteByUrl(String url) {
        // Removes every row with that url, so all recorded visits to a page go at once.
        String sql = String.format("DELETE FROM '%s' WHERE %s = '%s'", HistoryDbHelper.TABLE_NAME_HISTORY, "url", escapeSql(url));
        HistoryDatabase.this.db.execSql(sql);
    }

    public void deleteByUrls(List<String> urls) {
        try {
            // A null list does nothing. Any exception, including one from beginTransaction, is
            // swallowed without logging.
            if (urls != null) {
                // 开启事务
                db.beginTransaction();
                try {
                    for (String url : urls) {
                        deleteByUrl(url);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    // 结束事务
                    db.endTransaction();
                }
            }
        } catch (Exception e) {

        }
    }

    public void clearMain() {
        // Empties history_main only; history_search is untouched.
        db.delete(HistoryDbHelper.TABLE_NAME_HISTORY, null, null);
    }

    public void clearFromSource(){
        // Deletes only rows recorded with src 1, the same rows queryBySource reads.
        db.delete(HistoryDbHelper.TABLE_NAME_HISTORY, "src=1", null);
    }

    public void insertSearch(String content) {
        // Column order is id, content, ts. Every search becomes a new row; duplicates are
        // collapsed only when read by SQL_SEARCH.
        String sql = String.format("INSERT INTO '%s' VALUES(NULL, '%s',datetime('now','localtime'))",
                HistoryDbHelper.TABLE_NAME_SEARCH, escapeSql(content));
        HistoryDatabase.this.db.execSql(sql);
    }

    public void clearSearch() {
        db.delete(HistoryDbHelper.TABLE_NAME_SEARCH, null, null);
    }

    // 读取数据
    private int readHistory(Cursor cursor, List<HistoryEntry> items) {
        try {
            // A null, closed or empty cursor adds nothing. An exception partway through is logged,
            // and the rows already added are kept.
            if ((cursor != null) && (!cursor.isClosed()) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HistoryEntry entry = new HistoryEntry();
                    entry.id = cursor.getInt(cursor.getColumnIndex("id"));
                    entry.url = cursor.getString(cursor.getColumnIndex("url"));
                    entry.title = cursor.getString(cursor.getColumnIndex("title"));
                    entry.timestamp = cursor.getString(cursor.getColumnIndex("ts"));
                    entry.src = cursor.getInt(cursor.getColumnIndex("src"));

                    items.add(entry);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        // The cursor is closed whether or not reading failed.
        if (cursor != null) {
            FileUtils.closeCursor(cursor);
        }
        // Counts the whole list, so any rows the caller put in beforehand are included; the
        // callers here always pass a new empty list.
        return items.size();
    }

    /**
     * Same walk as readHistory, but over history_search rows, and it returns no count.
     */
    private void readSearch(Cursor cursor, List<com.telretix.business.search.HistoryEntry> jsonObjs) {
        try {
            if ((cursor != null) && (!cursor.isClosed()) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    com.telretix.business.search.HistoryEntry obj = new com.telretix.business.search.HistoryEntry();
                    obj.id = cursor.getInt(cursor.getColumnIndex("id"));
                    obj.text = cursor.getString(cursor.getColumnIndex("content"));
                    obj.timestamp = cursor.getString(cursor.getColumnIndex("ts"));
                    jsonObjs.add(obj);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        if (cursor != null) {
            FileUtils.closeCursor(cursor);
        }
    }


    /**
     * One row per url, newest first, with at most the bound limit of rows.
     */
    private static final String SQL_GROUP_BY_URL = String.format("SELECT * FROM '%s' GROUP BY %s ORDER BY ts DESC LIMIT ?",
            HistoryDbHelper.TABLE_NAME_HISTORY, "url");
    private static final String SQL_RECENT = String.format("SELECT * FROM '%s' ORDER BY ts DESC LIMIT ?",
            HistoryDbHelper.TABLE_NAME_HISTORY);
    private static final String SQL_BY_SRC = String.format("SELECT * FROM '%s' where %s = ? GROUP BY %s ORDER BY ts DESC LIMIT ?",
            HistoryDbHelper.TABLE_NAME_HISTORY, "src", "url");
    private static final String SQL_BETWEEN_TS = String.format("SELECT * FROM '%s' WHERE %s >= ? and %s <= ? ORDER BY ts DESC",
            HistoryDbHelper.TABLE_NAME_HISTORY, "ts", "ts");
    private static final String SQL_BEFORE_TS = String.format("SELECT * FROM '%s' WHERE %s < ? ORDER BY ts DESC",
            HistoryDbHelper.TABLE_NAME_HISTORY, "ts");
    /**
     * One row per distinct search text, newest first.
     */
    private static final String SQL_SEARCH = String.format("SELECT * FROM '%s' GROUP BY %s ORDER BY %s DESC LIMIT ?",
            HistoryDbHelper.TABLE_NAME_SEARCH, "content", "ts");
    private static final String SQL_TITLE_BY_URL = String.format("SELECT title FROM '%s' WHERE %s = ?",
            HistoryDbHelper.TABLE_NAME_HISTORY, "url");

    // 从数据库中读取src为1的历史记录
    public List<HistoryEntry> queryBySource(int limit) {
        List<HistoryEntry> items= new ArrayList<HistoryEntry>();
        // Binds src 1 and the limit as strings.
        Cursor cursor = db.query(SQL_BY_SRC, new String[]{String.valueOf(1), String.valueOf(limit)});
        readHistory(cursor, items);

        return items;
    }

    public List<HistoryEntry> queryPage(int limit, boolean groupByUrl) {
        List<HistoryEntry> items = new ArrayList<HistoryEntry>();
        // With groupByUrl each page appears once; otherwise every visit is listed, newest first.
        Cursor cursor = groupByUrl ? db.query(SQL_GROUP_BY_URL, new String[]{String.valueOf(limit)})
                : db.query(SQL_RECENT, new String[]{String.valueOf(limit)});
        int count = readHistory(cursor, items);
        // Pruning runs after the rows are read, so the returned list can still hold rows that were
        // just deleted.
        trimOldEntries(count);

        return items;
    }

    /**
     * Runs when 200 or more rows were read, as by the 200-row load after init. Deletes every
     * id up to the 101st row the scan returns. For example, if the scan yields ids 1 to 300 in
     * order, ids 1 to 101 are deleted and 199 rows remain.
     */
    private void trimOldEntries(int count) {
        // 超过最大保存记录，需要删除以前的数据
        if (count >= 200) {
            String sql = String.format("SELECT %s FROM '%s' LIMIT 1 OFFSET %d",
                    "id", HistoryDbHelper.TABLE_NAME_HISTORY, 100);
            Cursor cur = db.query(sql, null);
            if ((cur != null) && (!cur.isClosed()) && (cur.getCount() > 0)) {
                cur.moveToFirst();
                // AUTOINCREMENT ids only grow, so id <= that value removes the rows inserted no
                // later than it.
                sql = String.format("DELETE FROM '%s' WHERE %s <= %d", HistoryDbHelper.TABLE_NAME_HISTORY, "id",
                        Integer.valueOf(cur.getInt(cur.getColumnIndex("id"))));
                db.execSql(sql);
            }
            if (cur != null) {
                FileUtils.closeCursor(cur);
            }
        }
    }

    public List<com.telretix.business.search.HistoryEntry> querySearch(int limit) {
        List<com.telretix.business.search.HistoryEntry> items = new ArrayList<com.telretix.business.search.HistoryEntry>();
        // The bound limit caps the number of distinct texts returned.
        Cursor cur = db.query(SQL_SEARCH, new String[]{String.valueOf(limit)});
        readSearch(cur, items);
        return items;
    }

    public void clearSearchHistory() {
        // Only closes the database through SqliteHelper and removes no rows; clearSearch is what
        // deletes stored searches.
        db.close();
    }

}
