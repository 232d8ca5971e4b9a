/*
 * Contract for registering with a ConfigManager and an activity, then following that activity's
 * start and stop events.
 */
package com.telretix.browser.callback;

import android.app.Activity;

import com.telretix.browser.manager.ConfigManager;

public interface ActivityCallback {
    void register(ConfigManager cfg, Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityStarted(Activity activity);
}
