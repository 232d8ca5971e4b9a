/*
 * Handles the cancel button of the clear-history dialog that HistoryLongClickMenu builds; a click
 * only dismisses the dialog and leaves history as it was.
 */
package com.telretix.browser.view;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class HistoryDeleteCancelListener implements View.OnClickListener {
    final HistoryLongClickMenu owner;
    final CommonDialog dialog;

    HistoryDeleteCancelListener(HistoryLongClickMenu owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
