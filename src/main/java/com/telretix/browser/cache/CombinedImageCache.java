/*
 * Two-level bitmap cache for Volley's ImageLoader. Lookups try the in-memory LRU first and fall
 * back to PNG files on disk, and each downloaded bitmap is written to both levels under the same
 * derived key.
 */
package com.telretix.browser.cache;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * @Description 结合内存和硬盘的缓存
 */
public class CombinedImageCache implements ImageLoader.ImageCache {
    private MemoryCache memoryCache = new MemoryCache();
    private DiskCache diskCache = new DiskCache();

    // 下载完图片后的回调
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // bitmap为null时不缓存
        if(bitmap != null){
            memoryCache.put(url, bitmap);
            diskCache.save(url, bitmap);
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        // 先尝试在内存中获取
        Bitmap bitmap = loadFromMemory(url);
        // A disk hit is also copied into memory by DiskCache.load, so the next lookup for the same
        // url stays in memory.
        if(bitmap == null) {
            bitmap = loadFromDisk(url);
        }
        return bitmap;
    }


    private Bitmap loadFromDisk(String url) {
        return diskCache.load(url);
    }


    private Bitmap loadFromMemory(String url) {
        return memoryCache.get(url);
    }
}
