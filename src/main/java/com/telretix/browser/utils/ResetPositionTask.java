/*
 * Restores the toast's vertical offset to its default, a third of the screen height minus 40,
 * before the next add.
 */
package com.telretix.browser.utils;

import com.telretix.browser.config.AppConfig;

class ResetPositionTask implements Runnable {
    final CustomToast owner;

    ResetPositionTask(CustomToast toast) {
        owner = toast;
    }

    @Override
    public void run() {
        owner.layoutParams.y = AppConfig.screenHeight / 3 - 40;
    }
}
