/*
 * Negative button of the delete-selected confirmation dialog. It only closes the dialog and leaves
 * the selection and the stored history untouched.
 */
package com.telretix.browser.history;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class DismissDialogListener implements View.OnClickListener {
    final HistoryView view;
    final CommonDialog dialog;

    DismissDialogListener(HistoryView view, CommonDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
