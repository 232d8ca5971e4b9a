/*
 * Wipes history through the database's clearFromSource, then makes listeners reload and resends
 * history to the native engine via scheduleInitialLoad. It does nothing if init has not set the
 * database.
 */
package com.telretix.browser.history;

import com.telretix.browser.utils.LogUtils;

class ClearAllTask implements Runnable {

    final HistoryManager manager;

    ClearAllTask(HistoryManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogUtils.logInfo("HistoryManager", "deleteAllHistory");
        if(manager.database != null) {
            manager.database.clearFromSource();
            manager.notifyListeners();
            manager.scheduleInitialLoad();
        }
    }
}
