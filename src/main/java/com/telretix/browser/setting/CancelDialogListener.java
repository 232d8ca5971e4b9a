/*
 * Click handler for a CommonDialog's cancel button that only dismisses the dialog, so nothing is
 * cleared.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class CancelDialogListener implements View.OnClickListener {
    final ClearDataActivity activity;
    final CommonDialog dialog;

    CancelDialogListener(ClearDataActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
