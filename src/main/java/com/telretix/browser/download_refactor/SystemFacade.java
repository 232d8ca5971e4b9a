/*
 * Small wrapper over system services: the current time, the active network, and two time getters
 * that always return null.
 */
package com.telretix.browser.download_refactor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Class that handles information that we obtain from the system.
 */
public class SystemFacade {
    private Context mContext;

    public SystemFacade(Context context) {
        mContext = context;
    }
    
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivity =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null comes back both when the service is missing, logged as a warning, and when no
        // network is active, logged at verbose, so callers cannot tell the two cases apart.
        if (connectivity == null) {
            Log.w("downloads", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        if (activeInfo == null) {
            Log.v("downloads", "network is not available");
            return null;
        }
        return activeInfo;
    }

    /**
     * Both byte limits for mobile networks are null: no limit.
     */
    public Long getStartTime() { return null; }

    /**
     * Always null, like getStartTime.
     */
    public Long getLastModifiedTime() {
        return null;
    }

}
