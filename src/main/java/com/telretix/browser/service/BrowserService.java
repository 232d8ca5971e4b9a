/*
 * Started, unbound service that sends an alive statistic and then stops itself. onStartCommand
 * compares the current time with the stored timestamp. If more than 24 hours have passed, it
 * reports and leaves saving the timestamp and stopping to BrowserStopCallback. Otherwise it stops
 * right away.
 */
package com.telretix.browser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.LogUtils;

public class BrowserService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo("BrowserService", "BrowserService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo("BrowserService", "BrowserService onStartCommand");
        scheduleCleanupIfDue();
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void scheduleCleanupIfDue() {
        long now = System.currentTimeMillis();
        long timestamp = ConfigManager.getInstance().getCheckLiveTimestamp();
        LogUtils.logInfo("BrowserService", "now=" + String.valueOf(now));
        LogUtils.logInfo("BrowserService", "last timestamp=" + String.valueOf(timestamp));
        // The threshold is 86,400,000 ms. The int product stays below 2^31, so it does not
        // overflow before widening.
        if (now - timestamp > 24 * 60 * 60 * 1000) { // 24 hours
            StatisticsReporter.sendAliveStat(new BrowserStopCallback(this, now));
        } else {
            // Stops at once, and stopSelf is posted again after 500 ms.
            stopSelf();
            stopSelfDelayed();
        }
    }
    
    /**
     * Package-private so BrowserStopCallback can use it as well.
     */
    final void stopSelfDelayed() {
        ThreadManager.postDelayed(new Runnable() {
            public void run() {
                stopSelf();
            }
        }, 500L);
    }

}
