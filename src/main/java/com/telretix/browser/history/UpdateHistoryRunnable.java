/*
 * Applies one loaded result list to the HistoryView on the UI thread. The adapter gets the list,
 * the delete listener is told, and then the empty-state layout is recomputed.
 */
package com.telretix.browser.history;

import com.telretix.browser.utils.LogUtils;

import java.util.List;

class UpdateHistoryRunnable implements Runnable{

    final HistoryLoadCallback callback;
    final List results;

    UpdateHistoryRunnable(HistoryLoadCallback callback, List results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        callback.view.adapter.setItems(results);
        // Both adapter calls get the same list object. They run before updateEmptyState, which
        // reads adapter.getCount and would otherwise see the old rows.
        callback.view.adapter.updateData(results);
        // 通知OnDeleteListener
        if (callback.view.deleteListener != null) {
            callback.view.deleteListener.notifyDelete();
        }
        // 更新空界面状态
        callback.view.updateEmptyState();
        // Pairs with the begin-time log in loadData to time the load.
        LogUtils.logInfo("HistoryView", "queryHistoryAsync() end time:" + String.valueOf(System.currentTimeMillis()));
    }
}
