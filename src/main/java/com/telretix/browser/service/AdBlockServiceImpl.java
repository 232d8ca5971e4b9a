/*
 * Service-side implementation of the ad-block interface that forwards each call to the
 * AdBlockEngine singleton in the service's process. Lookups do not throw back to the caller: null
 * arguments or an engine failure give false or an empty rule instead.
 */
package com.telretix.browser.service;

import android.os.Process;
import android.text.TextUtils;

import com.telretix.browser.adblock.AdBlockEngine;
import com.telretix.browser.utils.LogUtils;

/**
 * aidl接口的实现
 */
class AdBlockServiceImpl extends AdBlockServiceStub {
    
    final AdBlockService service;

    AdBlockServiceImpl(AdBlockService service) {
        this.service = service;
    }

    @Override
    public boolean shouldBlock(String pageUrl, String url) {
        boolean blocked = false;
        if (url != null && pageUrl != null) {
            try {
                // Catching Throwable also covers Errors, not just Exceptions, and any failure
                // means the request is not blocked.
                blocked = AdBlockEngine.getInstance().shouldBlock(pageUrl, url);
            } catch (Throwable e) {
                LogUtils.logDebug("AdBlockService", e.toString());
                blocked = false;
            }
        }
        return blocked;
    }

    @Override
    public String getFilterRule(String pageUrl) {
        // The result is an empty string, not null, for a null page or a failed lookup.
        String rule = "";
        if (pageUrl != null) {
            try {
                rule = AdBlockEngine.getInstance().getFilterRule(pageUrl);
            } catch (Throwable e) {
            }
        }
        return rule;
    }

    @Override
    public void killProcess() {
        try {
            // Ends the service's own process; System.exit follows in case killProcess returns.
            Process.killProcess(Process.myPid());
            System.exit(1);
        } catch (Exception e) {
        }
    }

    @Override
    public void loadRuleFile(String filePath) {
        
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        
        // Only these two names are accepted, compared without regard to case. Each maps to a
        // numeric code passed to the engine, and any other name is ignored.
        if (filePath.equalsIgnoreCase("rawAdblock.dat")) {
            AdBlockEngine.getInstance().loadRuleFile(1);
        } else if (filePath.equalsIgnoreCase("winAdblock.dat")) {
            AdBlockEngine.getInstance().loadRuleFile(2);
        }
        
    }
    
}
