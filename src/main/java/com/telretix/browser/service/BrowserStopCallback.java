/*
 * Finishes a BrowserService report. A successful send stores the time the check began as the new
 * timestamp, and either outcome stops the service, so a failed send is retried on the next start.
 */
package com.telretix.browser.service;

import com.telretix.browser.network.ResultCallback;
import com.telretix.browser.manager.ConfigManager;

class BrowserStopCallback implements ResultCallback {
    
    final BrowserService service;
    final long timestamp;

    BrowserStopCallback(BrowserService service, long timestamp) {
        this.service = service;
        this.timestamp = timestamp;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            ConfigManager.getInstance().setCheckLiveTimestamp(timestamp);
        }
        service.stopSelf();
        service.stopSelfDelayed();
    }
    
}
