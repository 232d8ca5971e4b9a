/*
 * Posted task that calls confirm on the search frame's hideListener, skipping the call when none
 * is set.
 */
package com.telretix.browser.view;

class NotifySearchTask implements Runnable {
    final SearchFrame frame;

    NotifySearchTask(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void run() {
        if (frame.hideListener != null) {
            frame.hideListener.confirm();
        }
    }
}
