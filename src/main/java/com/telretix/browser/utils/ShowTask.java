package com.telretix.browser.utils;

/**
 * Runs on the handler's thread, the main thread.
 */
class ShowTask implements Runnable {

    final CustomToast owner;

    ShowTask(CustomToast toast) {
        owner = toast;
    }

    @Override
    public void run() {
        owner.addToWindow();
    }

}
