/*
 * Confirm handler for a clear-data CommonDialog: it closes the dialog, then calls clearData with
 * whether the dialog's checkbox is ticked.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.common.ui.DialogContentView;

class ClearConfirmListener implements View.OnClickListener {
    final ClearDataActivity activity;
    final CommonDialog dialog;
    final DialogContentView contentView;

    ClearConfirmListener(ClearDataActivity activity, CommonDialog dialog, DialogContentView contentView) {
        this.activity = activity;
        this.dialog = dialog;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is gone before clearing starts.
        dialog.dismiss();
        activity.clearData(contentView.isChecked());
    }
}
