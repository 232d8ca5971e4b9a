/*
 * Opens settings through the menu view's callback, then reports the click with its label, as the
 * other item runnables do.
 */
package com.telretix.browser.view;

class SettingsItemRunnable implements Runnable {

    final ToolbarMenuView menuView;

    SettingsItemRunnable(ToolbarMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        menuView.menuCallback.openSettings();
        menuView.reportClick("设置");
    }
}
