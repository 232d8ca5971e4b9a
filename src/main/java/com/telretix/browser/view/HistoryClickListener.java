/*
 * Forwards a history entry click to the owning SearchFrame, which searches that entry's url;
 * checkbox changes are ignored.
 */
package com.telretix.browser.view;

import com.telretix.browser.history.HistoryItemListener;

class HistoryClickListener implements HistoryItemListener {
    final SearchFrame frame;

    HistoryClickListener(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void onClick(String url) {
        SearchFrame.callSearch(frame, url);
    }

    @Override
    public void onCheckedChange() {
        //do nothing
    }
}
