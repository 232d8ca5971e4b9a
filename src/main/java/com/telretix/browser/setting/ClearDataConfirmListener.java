/*
 * Closes the activity's confirmDialog, then starts the clear through performClear; confirmDialog
 * must already exist.
 */
package com.telretix.browser.setting;

import android.view.View;

class ClearDataConfirmListener implements View.OnClickListener {
    final ClearDataActivity activity;

    ClearDataConfirmListener(ClearDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.performClear();
    }
}
