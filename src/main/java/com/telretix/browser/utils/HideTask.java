/*
 * Runnable posted by the toast's handler that takes the toast view off the window.
 */
package com.telretix.browser.utils;

class HideTask implements Runnable {

    final CustomToast owner;

    HideTask(CustomToast toast) {
        owner = toast;
    }

    @Override
    public void run() {
        owner.removeFromWindow();
    }

}
