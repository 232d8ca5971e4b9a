package com.telretix.browser.activity;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.view.BrightnessPanelListener;

/**
 * Applies the screen brightness for the current mode: the stored night brightness at night, the
 * system brightness (through the panel's reset) by day.
 */
class BrightnessRunnable implements Runnable {
    final BrowserActivity activity;
    private final BrightnessPanelListener listener = new BrightnessListener(this);

    BrightnessRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ConfigManager.getInstance().isNightMode()) {
            activity.setBrightness(ConfigManager.getInstance().getNightModeBrightness() / 255f);
            activity.setCustomBrightnessEnabled(true);
        } else {
            listener.onReset();
        }
    }
}
