/*
 * Cancel handler for the exit dialog: it only dismisses the dialog, so the activity keeps running
 * and neither check box choice is saved.
 */
package com.telretix.browser.impl;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class ExitDismissListener implements View.OnClickListener {
    final ExitController controller;
    final CommonDialog dialog;

    ExitDismissListener(ExitController exitController, CommonDialog dialog) {
        controller = exitController;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }


}
