/*
 * Runs one page query for HistoryManager.queryHistoryAsync and hands the entries to the callback
 * on the thread that runs the task. Nothing happens before init.
 */
package com.telretix.browser.history;

import com.telretix.browser.callback.HistoryListener;
import com.telretix.browser.utils.LogUtils;

import java.util.List;

class HistoryQueryTask implements Runnable {
    final HistoryManager manager;
    /**
     * type holds the page size and asyncFlag holds the isDescending value; queryPage receives them
     * in that order.
     */
    final int type;
    final boolean asyncFlag;
    final HistoryListener callback;

    HistoryQueryTask(HistoryManager manager, int type, boolean asyncFlag, HistoryListener callback) {
        this.manager = manager;
        this.type = type;
        this.asyncFlag = asyncFlag;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.logInfo("HistoryManager", "queryHistoryAsync");
        if(manager.database != null) {
            List<HistoryEntry> entries = manager.database.queryPage(this.type, this.asyncFlag);
            // A null callback is allowed; the query still runs and its result is dropped.
            if (this.callback != null) {
                this.callback.onHistoryLoaded(entries);
            }
        }
    }
}
