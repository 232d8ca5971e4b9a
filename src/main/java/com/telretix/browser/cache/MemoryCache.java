/*
 * In-memory bitmap cache keyed by the url's MD5 string minus its first ten characters. It is
 * bounded to an eighth of the heap limit, with bitmaps weighed in bytes by SizedLruCache.
 */
package com.telretix.browser.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.telretix.browser.utils.SecurityUtil;

/**
* @Description: 内存缓存
*/
public class MemoryCache {

    /**
     * Static, and every constructor replaces it, so all MemoryCache instances read and write
     * whichever cache was built last.
     */
    public static LruCache<String, Bitmap> lruCache;

    public MemoryCache(){
        // 使用最大可用内存的八分之一
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        lruCache = new SizedLruCache(this, maxMemory);
    }

    public void put(String url, Bitmap bitmap){
        if(bitmap != null){
            // 以url的MD5为键存入内存
            String key= SecurityUtil.getMD5(url).substring(10);
            lruCache.put(key, bitmap);
        }
    }

    public Bitmap get(String url){
        // 以url的MD5为键从内存中读取
        String key = SecurityUtil.getMD5(url).substring(10);
        return lruCache.get(key);
    }
}
