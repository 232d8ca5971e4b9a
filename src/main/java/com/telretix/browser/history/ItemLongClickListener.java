/*
 * Long-press handler that opens the popup for the pressed row.
 */
package com.telretix.browser.history;

import android.view.View;
import android.widget.AdapterView;

import se.emilsjolander.stickylistheaders.WrapperView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HistoryView historyView;

    ItemLongClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Sticky-header wrappers are unwrapped so that bindItem receives the HistoryItem itself.
        View item = view instanceof WrapperView ? ((WrapperView) view).getItem() : view;
        historyView.adapter.bindItem(item, position);
        // Returning true marks the long press as handled, so no ordinary click follows it.
        return true;
    }
}
