/*
 * Delete-button click handler that calls HistoryView.deleteSelected, ignoring any click that
 * RepeatGuard reports as a repeated call.
 */
package com.telretix.browser.history;

import android.view.View;

import com.telretix.browser.utils.RepeatGuard;

class ThrottledClickListener implements View.OnClickListener {
    final HistoryView historyView;
    ThrottledClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View view) {
        // The guard is checked before any work, so a dropped click deletes nothing.
        if(RepeatGuard.isRepeatedCall()) {
            return;
        }
        historyView.deleteSelected();
    }
}
