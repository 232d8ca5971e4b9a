/*
 * Receives the loaded search-history list for SearchHistoryView and passes it to
 * ThreadManager.runOnUiThread as a HistoryUpdateTask. The adapter and views are therefore updated
 * from that task, not from the caller.
 */
package com.telretix.business.search.view;

import com.telretix.browser.manager.ThreadManager;
import com.telretix.business.search.HistoryDataListener;
import com.telretix.business.search.HistoryEntry;

import java.util.List;

class HistoryCallback implements HistoryDataListener {
    final SearchHistoryView owner;

    HistoryCallback(SearchHistoryView owner){
        this.owner = owner;
    }

    @Override
    public void onHistoryLoaded(List<HistoryEntry> list) {
        ThreadManager.runOnUiThread(new HistoryUpdateTask(this, list));
    }
}
