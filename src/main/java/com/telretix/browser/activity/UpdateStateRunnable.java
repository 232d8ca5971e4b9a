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
        // The same enabled state goes to both bars; only the title bar also gets rootView.
        activity.titleBar.updateState(enabled, activity.rootView);
        activity.bottomBar.updateState(enabled);
    }
}
