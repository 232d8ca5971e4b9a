/*
 * Handles the trash icon by opening the clear-visited confirmation, ignoring the tap when
 * RepeatGuard.isRepeatedCall reports a repeat.
 */
package com.telretix.browser.history;

import android.view.View;

import com.telretix.browser.utils.RepeatGuard;

class TrashClickListener implements View.OnClickListener {
    final HistoryView view;

    TrashClickListener(HistoryView view) {
        this.view = view;
    }

    // 点击垃圾桶图标
    @Override
    public void onClick(View v) {
        if (RepeatGuard.isRepeatedCall()) {
            return;
        }
        view.confirmClearVisited();
    }
}
