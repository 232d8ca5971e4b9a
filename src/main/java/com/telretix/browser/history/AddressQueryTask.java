/*
 * Loads the history entries recorded for one source value and hands them to a HistoryListener on
 * whatever thread runs the task. Before init nothing is loaded and the callback is never called.
 */
package com.telretix.browser.history;

import com.telretix.browser.callback.HistoryListener;
import com.telretix.browser.utils.LogUtils;

import java.util.List;

class AddressQueryTask implements Runnable {
    final HistoryManager manager;
    /**
     * Holds the source value from queryAddressHistoryAsync and is passed straight to
     * queryBySource.
     */
    final int type;
    final HistoryListener callback;

    AddressQueryTask(HistoryManager manager, int type, HistoryListener callback) {
        this.manager = manager;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.logInfo("HistoryManager", "queryAddressVisitedHistoryAsync");
        if(manager.database != null) {
            List<HistoryEntry> entries = manager.database.queryBySource(this.type);
            // A null callback is allowed; the query still runs and its result is dropped.
            if (this.callback != null) {
                this.callback.onHistoryLoaded(entries);
            }
        }
    }
}
