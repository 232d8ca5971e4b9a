// Stand-in for the Baidu Mobads SDK's splash ad: it shows no ad and, as the SDK does when no ad is available, reports onAdFailed.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    /** The value given to a(int) (the SDK's obfuscated setter of its ad-cache limit). */
    static int cacheLimit;

    public static void a(int limit) {
        cacheLimit = limit;
    }

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String appId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad available");
            }
        });
    }
}
