/*
 * Deletes all stored search queries and makes listeners reload. Unlike the history deletions it
 * skips scheduleInitialLoad, leaving the native engine's history data as it was.
 */
package com.telretix.browser.history;

import com.telretix.browser.utils.LogUtils;

class ClearSearchTask implements Runnable {
    final HistoryManager manager;
    ClearSearchTask(HistoryManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogUtils.logInfo("HistoryManager", "deleteAllSearchHistory");
        if(manager.database != null) {
            manager.database.clearSearch();
            manager.notifyListeners();
        }
    }
}
