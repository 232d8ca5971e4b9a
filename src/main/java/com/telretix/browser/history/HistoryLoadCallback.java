/*
 * Receives the rows loaded for a HistoryView and posts them to the UI thread in an
 * UpdateHistoryRunnable, because the adapter and views may only be changed there.
 */
package com.telretix.browser.history;

import com.telretix.browser.callback.HistoryListener;
import com.telretix.browser.manager.ThreadManager;

import java.util.List;

class HistoryLoadCallback implements HistoryListener{
    final HistoryView view;

    HistoryLoadCallback(HistoryView view) {
        this.view = view;
    }

    // 从数据库读取数据后的回调
    @Override
    public void onHistoryLoaded(List<HistoryEntry> results) {
        // 回调中更新UI
        ThreadManager.runOnUiThread(new UpdateHistoryRunnable(this, results));
    }
}
