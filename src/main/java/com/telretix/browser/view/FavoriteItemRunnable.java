/*
 * Runs the add-favorite action through the menu view's callback, then reports the click with its
 * label.
 */
package com.telretix.browser.view;

class FavoriteItemRunnable implements Runnable {

    final ToolbarMenuView menuView;

    FavoriteItemRunnable(ToolbarMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        menuView.menuCallback.addFavorite();
        menuView.reportClick("添加收藏");
    }
}
