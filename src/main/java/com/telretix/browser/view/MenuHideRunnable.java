/*
 * Hides the toolbar menu by delegating to the menu view's callback; no click is reported.
 */
package com.telretix.browser.view;

class MenuHideRunnable implements Runnable {

    final ToolbarMenuView menuView;

    MenuHideRunnable(ToolbarMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        menuView.menuCallback.hideMenu();
    }
}
