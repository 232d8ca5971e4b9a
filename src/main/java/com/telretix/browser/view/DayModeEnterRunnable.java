/*
 * Queued by DayModeEnterListener; when it runs, it calls onNightModeEntered on that listener's
 * stored callback.
 */
package com.telretix.browser.view;

class DayModeEnterRunnable implements Runnable {
    final DayModeEnterListener parent;

    DayModeEnterRunnable(DayModeEnterListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.callback.onNightModeEntered();
    }
}
