/*
 * Removes one history row by id, notifies listeners, then resends the first 200 entries to the
 * native engine. It does nothing before init.
 */
package com.telretix.browser.history;

import com.telretix.browser.utils.LogUtils;

class DeleteByIdTask implements Runnable {
    final HistoryManager manager;
    final int id;

    DeleteByIdTask(HistoryManager manager, int id) {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void run() {
        LogUtils.logInfo("HistoryManager", "deleteHistoryById");
        if(manager.database != null) {
            manager.database.deleteById(this.id);
            manager.notifyListeners();
            manager.scheduleInitialLoad();
        }
    }
}
