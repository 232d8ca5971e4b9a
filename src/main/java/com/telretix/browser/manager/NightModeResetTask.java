/*
 * Posted by resetToDefaults; when run, it turns night mode off through setNightModeAsync, which
 * posts yet another task.
 */
package com.telretix.browser.manager;

class NightModeResetTask implements Runnable {
    final ConfigManager manager;

    NightModeResetTask(ConfigManager configmanager) {
        manager = configmanager;
    }

    public void run() {
        manager.setNightModeAsync(false);
    }
}
