/*
 * Click handler for a confirm button in a CommonDialog: closes the dialog, then queues a full
 * clear through HistoryManager's clearAllData.
 */
package com.telretix.browser.history;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class ClearConfirmListener implements View.OnClickListener {
    final HistoryView historyView;
    final CommonDialog dialog;

    ClearConfirmListener(HistoryView historyView, CommonDialog dialog) {
        this.historyView = historyView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first so the dialog closes at once; the clear itself runs later as a
        // posted task.
        dialog.dismiss();
        HistoryManager.getInstance().clearAllData();
    }
}
