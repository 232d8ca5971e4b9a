/*
 * Stores bitmaps as PNG files in the app's image cache directory. Each file is named from the
 * url's MD5 string with its first ten characters dropped, which is the same key MemoryCache uses.
 * Loading a file also copies the decoded bitmap into the memory cache.
 */
package com.telretix.browser.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.SecurityUtil;

import java.io.File;
import java.io.FileOutputStream;

public class DiskCache {
    /**
     * Its LruCache is the static one shared by every MemoryCache, so bitmaps put here are visible
     * to CombinedImageCache lookups.
     */
    private MemoryCache memoryCache = new MemoryCache();

    public void save(String url, Bitmap bitmap){
        try{
            if(bitmap != null){
                // 创建文件名
                String name = SecurityUtil.getMD5(url).substring(10);
                // 文件夹以及文件名
                File file = new File(getCacheDir(), name);
                // Overwrites any earlier file of the same name. The stream is closed in finally
                // even when compress throws.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // 将bitmap压缩到磁盘
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                }
            }
        }
        catch(Exception e){
            // Any failure, such as a missing directory, is printed and dropped, so callers never
            // see an exception from save.
            e.printStackTrace();
        }
    }

    public Bitmap load(String url){
        // 使用url进行加密生成文件名
        String name = SecurityUtil.getMD5(url).substring(10);
        File file = new File(getCacheDir(), name);

        Bitmap bitmap = null;
        if(file.exists()){
            // decodeFile returns null for an unreadable file. MemoryCache.put then skips it, and
            // null is returned.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            memoryCache.put(url, bitmap);
        }
        return bitmap;
    }

    /**
     * Null when the app reports no image cache path.
     */
    private static File getCacheDir() {
        String dir = JuziApp.getInstance().getImageCachePath();
        return dir != null ? new File(dir) : null;
    }
}
