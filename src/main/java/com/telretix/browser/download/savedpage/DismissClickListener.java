/*
 * Handles the Cancel button of the delete confirmation dialog: it closes the dialog and leaves the
 * list and its checks unchanged.
 */
package com.telretix.browser.download.savedpage;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class DismissClickListener implements View.OnClickListener {
    final SavedPageActivity activity;
    final CommonDialog dialog;

    DismissClickListener(SavedPageActivity activity_, CommonDialog dialog_) {
        activity = activity_;
        dialog = dialog_;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
