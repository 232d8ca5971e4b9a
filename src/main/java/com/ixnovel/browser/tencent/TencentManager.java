/*
 * Lazily creates a single Tencent SDK client from the application context and exposes it
 * statically. getTencent returns null until getInstance has been called once, so callers invoke
 * getInstance first.
 */
package com.ixnovel.browser.tencent;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class TencentManager {
    private static TencentManager instance = null;
    private static Tencent tencent;
    private TencentManager (Context c) {
        tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", c.getApplicationContext());
    }
    public static TencentManager getInstance(Context c){
        if (instance == null) {
            synchronized (new Object()) {
                if (instance == null) {
                    instance = new TencentManager(c);
                }
            }
        }
        return instance;
    }
    public static Tencent getTencent() {
        return tencent;
    }
}
