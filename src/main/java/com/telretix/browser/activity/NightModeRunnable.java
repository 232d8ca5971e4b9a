package com.telretix.browser.activity;

import com.telretix.browser.utils.DeviceInfo;

class NightModeRunnable implements Runnable {
    final BrowserActivity activity;
    final boolean enabled;

    NightModeRunnable(BrowserActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        DeviceInfo.updateScreen(activity, enabled);

        activity.updateStateUiForNight(enabled);
        // With night mode enabled but no homePage, night mode is still applied to rootView;
        // the homePage is updated only when it exists.
        if (enabled) {
            if (activity.homePage != null) {
                activity.homePage.setNightMode(enabled);
            }
            activity.nightModeHelper.switchToNight(activity);
        } else {
            activity.nightModeHelper.switchToDay(activity);
        }
    }
}
