/*
 * Cancel handler for the activity's confirmDialog: it only dismisses the dialog, so nothing is
 * cleared.
 */
package com.telretix.browser.setting;

import android.view.View;

class ClearDataDismissListener implements View.OnClickListener {
    final ClearDataActivity activity;

    ClearDataDismissListener(ClearDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
