package com.telretix.browser.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.telretix.browser.JuziApp;
import com.telretix.browser.cache.CombinedImageCache;

/**
 * The app's one Volley request queue, and the image loader over it that caches bitmaps in memory
 * and on disk.
 */
public class VolleyHolder {

    private static VolleyHolder instance;

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleyHolder() {
        requestQueue = Volley.newRequestQueue(JuziApp.getAppContext());
        imageLoader = new ImageLoader(requestQueue, new CombinedImageCache());
    }

    public static synchronized VolleyHolder getInstance() {
        if (instance == null) {
            instance = new VolleyHolder();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
