/*
 * Deferred scroll of MultiWindowView's scrollView to a fixed vertical offset, with x held at 0.
 */
package com.telretix.browser.view;

class ScrollRunnable implements Runnable {
    final MultiWindowView view;
    final int scrollY;

    ScrollRunnable(MultiWindowView view, int scrollY) {

        this.view = view;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        view.scrollView.scrollTo(0, scrollY);
    }
}
