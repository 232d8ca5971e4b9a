/*
 * LruCache whose entries are weighed by bitmap byte size rather than counted one each, so the
 * limit passed in is a byte budget.
 */
package com.telretix.browser.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class SizedLruCache extends LruCache {

    final MemoryCache owner;

    SizedLruCache(final MemoryCache owner, int sizeLimit) {
        super(sizeLimit);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return entrySize((String) key, (Bitmap) value);
    }

    protected int entrySize(String key, Bitmap value) {
        // Bytes per row times rows: a 100 by 100 ARGB_8888 bitmap has 400-byte rows and weighs
        // 40000.
        return value.getRowBytes() * value.getHeight();
    }
}
