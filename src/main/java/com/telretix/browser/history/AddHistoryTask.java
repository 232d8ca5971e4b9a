package com.telretix.browser.history;

import com.telretix.browser.utils.LogUtils;

class AddHistoryTask implements Runnable {
    final HistoryManager manager;
    final String url;
    final String title;
    final int source;

    AddHistoryTask(HistoryManager manager, String url, String title, int source) {
        this.manager = manager;
        this.url = url;
        this.title = title;
        this.source = source;
    }

    @Override
    public void run() {
            // Expects init to have set database. Listeners are notified and the native engine
            // gets the history anew; privacy mode was already checked when the task was queued.
            LogUtils.logInfo("HistoryManager", "addHistory");
            manager.database.insert(this.url, this.title, this.source);
            manager.notifyListeners();
            manager.scheduleInitialLoad();
    }
}
