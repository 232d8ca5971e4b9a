/*
 * Queued by NightModeEnterListener; when it runs, it calls onNightModeEntered on that listener's
 * stored callback.
 */
package com.telretix.browser.view;

class NightModeEnterRunnable implements Runnable {
    final NightModeEnterListener parent;

    NightModeEnterRunnable(NightModeEnterListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.callback.onNightModeEntered();
    }
}
