/*
 * Singleton that reads the table main, with columns name, parent1 and parent2, from the database
 * at CityManager.DB_PATH through the ScrollHandlerCallback made by openDatabase. Each query binds
 * the name as a parameter, walks the cursor into a new list and closes the cursor. The lists are
 * never null and are empty when nothing matches. openDatabase must run before any query, which
 * CityManager.init does.
 */
package com.telretix.browser.homepage.weather;

import android.database.Cursor;

import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.ScrollHandlerCallback;
import com.telretix.browser.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class CityDatabase {
    /**
     * volatile so that a thread which sees a non-null instance also sees it fully constructed.
     */
    private static volatile CityDatabase instance;

    private ScrollHandlerCallback database;

    private CityDatabase() {
    }

    /**
     * Returns without locking once the instance exists; the second check inside the lock stops two
     * threads from each creating one.
     */
    public static CityDatabase getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (CityDatabase.class) {
            if (instance == null) {
                instance = new CityDatabase();
            }
        }
        return instance;
    }

    /**
     * Each call creates a new handle over DB_PATH.
     */
    public void openDatabase() {
        this.database = new ScrollHandlerCallback(CityManager.DB_PATH);
    }

    // 查询 parent1 包含给定名称的所有条目名称
    public List<String> getCitiesByProvince(String provinceName) {
        // The "%name%" pattern matches substrings, so "A" matches parent1 "A" and "AB" alike.
        // Every matching row's name is returned, in cursor order.
        List<String> list = new ArrayList<String>();
        String sql = "SELECT * FROM main WHERE parent1 LIKE ?";
        LogUtils.logInfo("City", sql);
        Cursor cursor = database.query(sql, new String[]{"%" + provinceName + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String _cityName = cursor.getString(cursor.getColumnIndex("name"));
                list.add(_cityName);
                LogUtils.logInfo("City", cursor.getString(cursor.getColumnIndex("name")));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            FileUtils.closeCursor(cursor);
        }
        return list;
    }

    // 查询 parent2 包含给定名称、且名称与 parent1 相同的条目名称
    public List<String> getDistrictNames(String cityName) {
        // Keeps a row only when its name equals its parent1. Example: for parent2 "X", a row named
        // "Y" with parent1 "Y" is kept, and a row named "Z" with parent1 "Y" is dropped.
        List<String> list = new ArrayList<String>();
        String sql = "SELECT * FROM main WHERE parent2 LIKE ?";
        LogUtils.logInfo("City", sql);
        Cursor cursor = database.query(sql, new String[]{"%" + cityName + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String cName = cursor.getString(cursor.getColumnIndex("name"));
                String pName = cursor.getString(cursor.getColumnIndex("parent1"));
                if (cName.equals(pName)) {
                    list.add(cName);
                    LogUtils.logInfo("City", cName);
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            FileUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Substring match on name; each row becomes a CityEntry, with parent1 mapped to province and
     * parent2 mapped to city.
     */
    public List<CityEntry> searchCities(String name) {
        List<CityEntry> list = new ArrayList<CityEntry>();
        String sql = "SELECT * FROM main WHERE name LIKE ?";
        LogUtils.logInfo("City", sql);
        Cursor cursor = database.query(sql, new String[]{"%" + name + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CityEntry entry = new CityEntry();
                entry.name = cursor.getString(cursor.getColumnIndex("name"));
                entry.province = cursor.getString(cursor.getColumnIndex("parent1"));
                entry.city = cursor.getString(cursor.getColumnIndex("parent2"));
                list.add(entry);

                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            FileUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Exact match on name: true only when two or more rows carry it. Zero or one row, or a null
     * cursor, gives false.
     */
    public boolean hasMultipleCities(String name) {
        boolean result = false;
        String sql = "SELECT * FROM main WHERE name = ?";
        LogUtils.logInfo("City", sql);
        // String.valueOf turns a null name into the text "null", which is then looked up as a
        // name.
        Cursor cursor = database.query(sql, new String[]{String.valueOf(name)});
        if (cursor != null && cursor.getCount() > 1) {
            result = true;
        }

        if (cursor != null) {
            FileUtils.closeCursor(cursor);
        }
        return result;
    }
}
