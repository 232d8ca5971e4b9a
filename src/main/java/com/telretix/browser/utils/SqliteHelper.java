/*
 * Wraps a SQLiteOpenHelper so callers can run raw queries, SQL statements, deletes and
 * transactions without handling exceptions. Each operation lazily opens a read handle and a write
 * handle once. Failures are logged, and the call returns null, 0 or nothing instead of throwing.
 * execSql, delete and close share one lock, and close releases both handles and clears the flag so
 * the next call reopens them.
 */
package com.telretix.browser.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 提供对数据库的同步操作
 *
 */
public class SqliteHelper {
	private SQLiteOpenHelper openHelper;
	private SQLiteDatabase readDb;
	private SQLiteDatabase writeDb;
	private boolean opened = false;
	private Object lock = new Object();
	
	public SqliteHelper(SQLiteOpenHelper helpler) {
		this.openHelper = helpler;
	}
	
	/**
	 * If opening throws, both handles are left null but opened is still set. Later calls then do
	 * not retry; they fail inside their own catch blocks, which log and return the default result.
	 */
	private void ensureDbOpened() {
		if (opened) {
			return;
		}
		synchronized (lock) {
			try {
				readDb = openHelper.getReadableDatabase();
				writeDb = openHelper.getWritableDatabase();
			} catch (Exception e) {
				LogUtils.logInfo("SqliteHelper", "[ensureDbOpened] exception" + e);
				readDb = null;
				writeDb = null;
			}
			opened = true;
		}
	}
	
	/**
	 * Returns null when the query fails; a non-null cursor belongs to the caller, who must close
	 * it.
	 */
	public Cursor query(String sql, String[] params) {
		ensureDbOpened();
		Cursor cursor = null;
		try {
			cursor = readDb.rawQuery(sql, params);
		} catch (Exception e) {
			LogUtils.logDebug("SqliteHelper",
		            "[query]" + Log.getStackTraceString(e));
			cursor = null;
		}
		return cursor;
	}
	
	public void execSql(String sql) {
		synchronized (lock) {
			ensureDbOpened();
			try {
				writeDb.execSQL(sql);
			} catch (Exception e) {
				LogUtils.logDebug("SqliteHelper", "[execSqlWrite]" + Log.getStackTraceString(e));
			}
		}
	}
	
	public int delete(String table, String where, String[] whereArgs) {
        synchronized (lock) {
            ensureDbOpened();
            int ret = 0;
            try {
                ret = writeDb.delete(table, where, whereArgs);
            } catch (Exception e) {
                LogUtils.logDebug("SqliteHelper",
    	            "[delete]" + Log.getStackTraceString(e));
            }
            return ret;
        }
    }
	
	/**
	 * These three methods act on the write handle and follow the usual Android pattern: begin,
	 * mark successful, then end, all on the same thread.
	 */
	public void beginTransaction() {
		ensureDbOpened();
		try {
			writeDb.beginTransaction();
		} catch (Exception e) {
			LogUtils.logDebug("SqliteHelper", "[beginTransaction]" + Log.getStackTraceString(e));
		}
	}
	
	public void setTransactionSuccessful() {
		ensureDbOpened();
		try {
			writeDb.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtils.logDebug("SqliteHelper", "[setTransactionSuccessful]" + Log.getStackTraceString(e));
		}
		
	}
	
	public void endTransaction() {
		ensureDbOpened();
		try {
			writeDb.endTransaction();
		} catch (Exception e) {
			LogUtils.logDebug("SqliteHelper", "[endTransaction]" + Log.getStackTraceString(e));
		}
		
	}
	
	public void close() {
		synchronized(lock) {
			if (opened) {
				if (writeDb != null) {
					writeDb.close();
				}
				if (readDb != null) {
					readDb.close();
				}
			}
			opened = false;
		}
	}
}
