/*
 * Loads stored search queries through querySearch and hands them to a HistoryDataListener on the
 * thread that runs the task. It uses the HistoryEntry type from the search business package, not
 * this package's own. Any exception from the query or the callback is logged and dropped, so the
 * callback may never be called.
 */
package com.telretix.browser.history;

import com.telretix.browser.utils.LogUtils;
import com.telretix.business.search.HistoryDataListener;
import com.telretix.business.search.HistoryEntry;

import java.util.List;

class SearchQueryTask implements Runnable {
    final HistoryManager manager;
    /**
     * Carries the count from querySearchHistoryAsync and is passed straight to querySearch.
     */
    final int type;
    final HistoryDataListener callback;

    SearchQueryTask(HistoryManager manager, int type, com.telretix.business.search.HistoryDataListener callback) {
        this.manager = manager;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.logInfo("HistoryManager", "querySearchHistoryAsync");

        try {
            if(manager.database != null) {
                List<HistoryEntry> entries = manager.database.querySearch(this.type);
                // A null callback is allowed; the query still runs and its result is dropped.
                if (this.callback != null) {
                    this.callback.onHistoryLoaded(entries);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }
}
