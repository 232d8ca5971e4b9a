/*
 * Opens history.db at version 1 and creates the history_main and history_search tables on first
 * use. Upgrades do nothing. Downgrades are overridden to a no-op, where SQLiteOpenHelper would
 * otherwise throw.
 */
package com.telretix.browser.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telretix.browser.utils.LogUtils;

class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context) {
        // 数据库名称为history.db，版本号为1
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The positional INSERTs in HistoryDatabase rely on this column order. IF NOT EXISTS makes
        // a repeated create harmless.
        String sql = String.format("CREATE TABLE IF NOT EXISTS '%s' (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,url text,title text,src integer,ts timestamp)",
                TABLE_NAME_HISTORY);
        LogUtils.logInfo("HistoryDbHelper", "[onCreate] --> sql:" + sql);
        db.execSQL(sql);
        sql = String.format("CREATE TABLE IF NOT EXISTS '%s' (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,content text,ts timestamp)",
                TABLE_NAME_SEARCH);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        handleDowngrade(db, oldVersion, newVersion);
    }

    private void handleDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public final static String TABLE_NAME_SEARCH = "history_search";
    public final static String TABLE_NAME_HISTORY = "history_main";

}
