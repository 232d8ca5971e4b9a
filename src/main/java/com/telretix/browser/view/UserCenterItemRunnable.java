/*
 * Opens the user center through the menu view's callback, then reports the click with its label.
 */
package com.telretix.browser.view;

class UserCenterItemRunnable implements Runnable {

    final ToolbarMenuView menuView;

    UserCenterItemRunnable(ToolbarMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        menuView.menuCallback.openUserCenter();
        menuView.reportClick("用户中心");
    }
}
