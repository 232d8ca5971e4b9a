/*
 * Deletes the history rows matching a list of URLs, notifies listeners and resends history to the
 * native engine; it does nothing before init.
 */
package com.telretix.browser.history;

import com.telretix.browser.utils.LogUtils;

import java.util.List;

class DeleteUrlsTask implements Runnable {
    final HistoryManager manager;
    /**
     * The caller's list is stored as given, not copied, so changes made to it before the task runs
     * change what gets deleted.
     */
    final List urls;

    DeleteUrlsTask(HistoryManager manager, List urls) {
        this.manager = manager;
        this.urls = urls;
    }

    @Override
    public void run() {
        LogUtils.logInfo("HistoryManager", "deleteHistoryByUrlList");
        if(manager.database != null) {
            manager.database.deleteByUrls(this.urls);
            manager.notifyListeners();
            manager.scheduleInitialLoad();
        }
    }
}
