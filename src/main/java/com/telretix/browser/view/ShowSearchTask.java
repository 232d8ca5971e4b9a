/*
 * Posted task that recalculates the search frame's top margin through updateTopMargin.
 */
package com.telretix.browser.view;

class ShowSearchTask implements Runnable {
    final SearchFrame frame;

    ShowSearchTask(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.updateTopMargin();
    }
}
