/*
 * Runnable posted by setImageModeAsync; when run, it applies the captured mode through
 * ConfigManager.setImageMode.
 */
package com.telretix.browser.manager;

class ImageModeTask implements Runnable {
    final ConfigManager manager;
    final int mode;

    ImageModeTask(ConfigManager configmanager, int i) {
        manager = configmanager;
        mode = i;
    }

    public void run() {
        manager.setImageMode(mode);
    }
}
