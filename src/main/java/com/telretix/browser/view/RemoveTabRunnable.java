/*
 * Removes one TabPage from MultiWindowView's tabContainer and hides the whole view once no tabs
 * remain. When refresh is set, it recomputes each remaining page's background, so the current-tab
 * frame follows the removal. Every child of the container must be a TabPage for the cast.
 */
package com.telretix.browser.view;

class RemoveTabRunnable implements Runnable {
    final MultiWindowView view;
    final TabPage page;
    final boolean refresh;

    RemoveTabRunnable(MultiWindowView view, TabPage page, boolean refresh) {
        this.view = view;
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        view.tabContainer.removeView(page);
        if (view.tabContainer.getChildCount() == 0) {
            view.hide();
        }
        if (refresh) {
            for (int i = 0; i < view.tabContainer.getChildCount(); i++) {
                ((TabPage) view.tabContainer.getChildAt(i)).refreshBackground();
            }
        }
    }
}
