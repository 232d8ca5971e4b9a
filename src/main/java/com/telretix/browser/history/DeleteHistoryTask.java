/*
 * Clears history through the database's clearMain, notifies listeners and resends history to the
 * native engine. HistoryManager.deleteAllHistory queues it, while clearAllData uses
 * clearFromSource instead.
 */
package com.telretix.browser.history;

import com.telretix.browser.utils.LogUtils;

class DeleteHistoryTask implements Runnable {
    final HistoryManager manager;

    DeleteHistoryTask(HistoryManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogUtils.logInfo("HistoryManager", "deleteAllHistory");
        if(manager.database != null) {
            manager.database.clearMain();
            manager.notifyListeners();
            manager.scheduleInitialLoad();
        }
    }
}
