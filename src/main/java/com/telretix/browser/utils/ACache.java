/*
 * Stores strings in files under a cache directory, using a FileCache that handles file naming and
 * limits. A static map holds at most one ACache per directory path and process id. A write goes to
 * a file from FileCache.newFile, which is then registered with FileCache.put. Timed entries wrap
 * the text with Utils date info, and reads strip that info again, deleting entries that
 * Utils.isDue reports as expired. JSON arrays are stored as their text form.
 */
package com.telretix.browser.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * File-based string cache, one instance per directory and process.
 */
public class ACache {
    /**
     * Keyed by absolute directory path plus "_" plus the process id. For example, directory
     * /c/ACache in process 1234 gives the key "/c/ACache_1234".
     */
    private static Map<String, ACache> instances = new HashMap<String, ACache>();
    private FileCache cache;

    public static ACache getInstance(Context ctx) {
        return getInstanceNamed(ctx, "ACache");
    }

    public static ACache getInstanceNamed(Context ctx, String cacheName) {
        // Default limits are 1000*1000*50 = 50,000,000 bytes and Integer.MAX_VALUE entries, so in
        // effect only the size limit applies.
        return openCache(new File(ctx.getCacheDir(), cacheName), 1000 * 1000 * 50, Integer.MAX_VALUE);
    }

    public static ACache openCache(File cacheDir, long maxSize, int maxCount) {
        // getAbsoluteFile() is concatenated through File.toString, which produces the same text as
        // the getAbsolutePath() key used for the put below.
        ACache instance = instances.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if (instance == null) {
            instance = new ACache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), instance);
        }
        return instance;
    }

    private static String getProcessSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private ACache(File cacheDir, long maxSize, int maxCount) {
        // If the directory is missing and cannot be created, construction aborts with a
        // RuntimeException.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        cache = new FileCache(this, cacheDir, maxSize, maxCount);
    }

    /**
     * 保存 String数据 到 缓存中
     * 
     * @param key 保存的key
     * @param value 保存的String数据
     */
    public void put(String key, String value) {
        File file = cache.newFile(key);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs in finally, so the file is registered with FileCache even when writing
            // failed.
            cache.put(file);
        }
    }

    /**
     * 保存 String数据 到 缓存中
     *
     * @param key 保存的key
     * @param value 保存的String数据
     * @param saveTime 保存的时间
     */
    public void putWithTime(String key, String value, int saveTime) {
        put(key, Utils.newStringWithDateInfo(saveTime, value));
    }

    /**
     * 读取 String数据
     *
     * @param key
     * @return String 数据
     */
    public String getAsString(String key) {
        File file = cache.get(key);
        if (!file.exists())
            return null;
        boolean removeFile = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
            String readString = builder.toString();
            if (!Utils.isDue(readString)) {
                return Utils.clearDateInfo(readString);
            } else {
                removeFile = true;
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The expired entry is removed only after the reader is closed. This finally block
            // still runs after null has been chosen as the return value.
            if (removeFile)
                remove(key);
        }
    }

    /**
     * 保存 JSONArray数据 到 缓存中
     *
     * @param key 保存的key
     * @param value 保存的JSONArray数据
     * @param saveTime 保存的时间
     */
    public void putJSONArray(String key, JSONArray value, int saveTime) {
        putWithTime(key, value.toString(), saveTime);
    }

    /**
     * 读取JSONArray数据
     *
     * @param key
     * @return JSONArray数据
     */
    public JSONArray getJSONArray(String key) {
        String JSONArrayString = getAsString(key);
        JSONArray jsonArray = null;
        try {
            // A missing or expired entry gives null here, so the constructor throws and the catch
            // leaves null as the result.
            jsonArray = new JSONArray(JSONArrayString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public boolean remove(String key) {
        return cache.removeEntry(key);
    }

}
