package com.telretix.browser.utils;

import java.io.File;

/**
 * The files behind one ACache: one file a key, named by the key's hash. When the total size or
 * the file count passes its limit, the least recently used files are deleted.
 */
class FileCache {
    private final File cacheDir;
    private final long sizeLimit;
    private final int countLimit;
    private long cacheSize;
    private int cacheCount;

    FileCache(ACache owner, File cacheDir, long sizeLimit, int countLimit) {
        this.cacheDir = cacheDir;
        this.sizeLimit = sizeLimit;
        this.countLimit = countLimit;
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                cacheSize += file.length();
                cacheCount++;
            }
        }
    }

    File newFile(String key) {
        return new File(cacheDir, key.hashCode() + "");
    }

    /**
     * Counts a file just written and trims the cache to its limits.
     */
    synchronized void put(File file) {
        cacheCount++;
        cacheSize += file.length();
        while (cacheCount > countLimit || cacheSize > sizeLimit) {
            File oldest = null;
            File[] files = cacheDir.listFiles();
            if (files == null) {
                break;
            }
            for (File f : files) {
                if (!f.equals(file) && (oldest == null || f.lastModified() < oldest.lastModified())) {
                    oldest = f;
                }
            }
            if (oldest == null) {
                break;
            }
            cacheSize -= oldest.length();
            cacheCount--;
            oldest.delete();
        }
    }

    /**
     * The file of key, marked as just used.
     */
    File get(String key) {
        File file = newFile(key);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    synchronized boolean removeEntry(String key) {
        File file = newFile(key);
        long length = file.length();
        if (file.delete()) {
            cacheSize -= length;
            cacheCount--;
            return true;
        }
        return false;
    }
}
