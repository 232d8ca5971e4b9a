/*
 * Stores a search query in the history database, then makes every registered listener reload.
 * Before init the database is null and the task does nothing.
 */
package com.telretix.browser.history;

import com.telretix.browser.utils.LogUtils;

class AddSearchTask implements Runnable {
    final HistoryManager manager;
    final String query;

    AddSearchTask(HistoryManager manager, String query) {
        this.manager = manager;
        this.query = query;
    }

    @Override
    public void run() {
        LogUtils.logInfo("HistoryManager", "addSearchHistory");
        // Search entries are not sent to the native engine, so scheduleInitialLoad is not called
        // here.
        if(manager.database != null) {
            manager.database.insertSearch(this.query);
            manager.notifyListeners();
        }
    }
}
