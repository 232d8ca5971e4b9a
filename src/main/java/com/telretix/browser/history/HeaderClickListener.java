/*
 * Header click handler for the sticky-header history list. It only logs the click and leaves the
 * list, selection and headers unchanged.
 */
package com.telretix.browser.history;

import android.view.View;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.telretix.browser.utils.LogUtils;

class HeaderClickListener implements StickyListHeadersListView.OnHeaderClickListener {
    final HistoryView historyView;
    HeaderClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long headerId, boolean currentlySticky) {
        // No position or header id is used; every click logs the same message.
        LogUtils.logInfo("onHeaderClick", "header");
    }
}
