package com.telretix.browser.activity;

class UpdateStateRunnable implements Runnable {
    final BrowserActivity activity;
    final boolean enabled;

    UpdateStateRunnable(BrowserActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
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
