package com.telretix.browser.activity;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

/**
 * The ad-block tip: the count of blocked ads so far. Requests are counted on the web view's own
 * thread, so it is posted to the UI thread.
 */
class AdBlockTipRunnable implements Runnable {
    final BrowserActivity activity;

    AdBlockTipRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CustomToast.getInstance().show(activity.getString(R.string.setting_ad_block_count,
                ConfigManager.getInstance().getAdBlockedCount()));
    }
}
