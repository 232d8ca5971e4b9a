/*
 * Runs 30 ms after a touch lifts and asks the owner to report scroll direction through
 * syncScrollState.
 */
package com.telretix.browser.webview;

class ScrollCheckTask implements Runnable {
    final GestureWebView view;

    ScrollCheckTask(GestureWebView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.owner.syncScrollState();
    }
}
