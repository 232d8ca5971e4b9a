package com.telretix.browser.cache;

import android.graphics.Bitmap;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.network.VolleyHolder;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(AppTestRunner.class)
public class CombinedImageCacheTest {

    /** Volley's image cache: memory first, then the PNG on disk, which outlives the memory cache. */
    @Test
    public void bitmapsComeBackFromMemoryThenDisk() {
        // The image cache folder is made by InitTask at start.
        AppLauncher.waitUntil(() -> JuziApp.getInstance().getImageCachePath() != null);
        // The app's image loader, made by its first request, starts the shared memory cache anew:
        // made now, before the caches below, and not by a start-up request while they are used.
        VolleyHolder.getInstance();
        String url = "http://localhost/logo.png";
        Bitmap bitmap = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        CombinedImageCache cache = new CombinedImageCache();
        cache.putBitmap(url, bitmap);
        assertSame(bitmap, cache.getBitmap(url));

        // A new cache (the next start) has an empty memory cache.
        CombinedImageCache next = new CombinedImageCache();
        Bitmap fromDisk = next.getBitmap(url);
        assertNotNull(fromDisk);
        assertEquals(12, fromDisk.getWidth());
        assertEquals(8, fromDisk.getHeight());
        assertSame(fromDisk, next.getBitmap(url));
        assertNull(next.getBitmap("http://localhost/other.png"));
    }
}
