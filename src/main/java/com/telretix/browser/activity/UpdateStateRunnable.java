package com.telretix.browser.activity;

import com.telretix.browser.utils.DeviceInfo;

class UpdateStateRunnable implements Runnable {
    final BrowserActivity activity;
    final boolean enabled;

    UpdateStateRunnable(BrowserActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Full screen (not enabled) sets the window's flag and hides the bars.
        DeviceInfo.setFullScreen(activity, !enabled);
        // The same state goes to both bars: shown when enabled, hidden otherwise.
        if (enabled) {
            activity.addressBar.onStart();
            activity.bottomBar.onStart();
        } else {
            activity.addressBar.onPause();
            activity.bottomBar.onPause();
        }
    }
}
