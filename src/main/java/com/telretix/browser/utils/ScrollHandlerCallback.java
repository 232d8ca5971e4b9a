package com.telretix.browser.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telretix.browser.JuziApp;

/**
 * SqliteHelper over a database file that is shipped ready-made (its tables already exist), opened
 * by path.
 */
public class ScrollHandlerCallback extends SqliteHelper {

    public ScrollHandlerCallback(String dbPath) {
        super(new SQLiteOpenHelper(JuziApp.getAppContext(), dbPath, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The tables come with the file.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only version 1 exists.
            }
        });
    }
}
