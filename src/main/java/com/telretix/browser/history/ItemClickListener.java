package com.telretix.browser.history;

import android.view.View;
import android.widget.AdapterView;

import se.emilsjolander.stickylistheaders.WrapperView;
import com.telretix.browser.statistics.StatisticsReporter;

/**
 * Row click handler for the history list. It records a statistics event, toggles the clicked row,
 * then enables the delete button only while at least one row is selected.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryView historyView;

    ItemClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // StickyListHeadersListView may pass a WrapperView around the row; the inner view is the
        // HistoryItem that toggleItem casts.
        View item = view instanceof WrapperView ? ((WrapperView) view).getItem() : view;
        StatisticsReporter.reportEvent("History_Website_click");
        historyView.adapter.toggleItem(item);
        // hasSelected is checked after the toggle, so the button reflects the new selection.
        historyView.bottomBar.setDeleteBtnEnabled(historyView.adapter.hasSelected());
    }
}
