package com.telretix.browser.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.telretix.browser.JuziApp;
import com.telretix.browser.cache.CombinedImageCache;

/**
 * The app's one Volley request queue, and the image loader over it that caches bitmaps in memory
 * and on disk. A new application object (a host that starts the app again in the same process)
 * gets a new queue, so requests of the old one left waiting can't hold back its own.
 */
public class VolleyHolder {

    private static VolleyHolder instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleyHolder() {
        context = JuziApp.getAppContext();
        requestQueue = Volley.newRequestQueue(JuziApp.getAppContext());
        imageLoader = new ImageLoader(requestQueue, new CombinedImageCache());
    }

    public static synchronized VolleyHolder getInstance() {
        if (instance == null || instance.context != JuziApp.getAppContext()) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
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
