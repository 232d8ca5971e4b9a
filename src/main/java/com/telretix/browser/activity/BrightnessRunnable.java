package com.telretix.browser.activity;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.view.BrightnessPanelListener;

/**
 * Applies the screen brightness for the current mode: the stored night brightness at night when
 * one is stored, else the system brightness (through the panel's reset). Its listener serves the
 * brightness panel.
 */
class BrightnessRunnable implements Runnable {
    final BrowserActivity activity;
    final BrightnessPanelListener listener = new BrightnessListener(this);

    BrightnessRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int brightness = ConfigManager.getInstance().getNightModeBrightness();
        if (ConfigManager.getInstance().isNightMode() && brightness != -1) {
            activity.setBrightness(brightness / 255f);
            activity.setCustomBrightnessEnabled(true);
        } else {
            listener.onReset();
        }
    }
}
