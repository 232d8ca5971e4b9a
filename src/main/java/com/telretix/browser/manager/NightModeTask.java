/*
 * Runnable posted by setNightModeAsync; it applies the captured value through ConfigManager's
 * package-private setNightMode.
 */
package com.telretix.browser.manager;

class NightModeTask implements Runnable {
    final ConfigManager manager;
    final boolean isOpen;

    NightModeTask(ConfigManager configmanager, boolean flag) {
        manager = configmanager;
        isOpen = flag;
    }

    public void run() {
        manager.setNightMode(isOpen);
    }
}
