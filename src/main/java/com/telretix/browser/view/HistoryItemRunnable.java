/*
 * Opens history through the menu view's callback, then reports the click with its label.
 */
package com.telretix.browser.view;

class HistoryItemRunnable implements Runnable {

    final ToolbarMenuView menuView;

    HistoryItemRunnable(ToolbarMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        menuView.menuCallback.showHistory();
        menuView.reportClick("历史");
    }
}
