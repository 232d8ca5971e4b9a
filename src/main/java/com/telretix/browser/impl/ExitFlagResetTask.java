/*
 * Posted 3 s after the first back press to clear ExitController.exitPending, which ends the window
 * for a second press.
 */
package com.telretix.browser.impl;

class ExitFlagResetTask implements Runnable {
    final ExitController controller;

    ExitFlagResetTask(ExitController exitController) {
        controller = exitController;
    }

    @Override
    public void run() {
        ExitController.exitPending = false;
    }
}
