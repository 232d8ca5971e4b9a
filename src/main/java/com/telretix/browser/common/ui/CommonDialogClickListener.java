package com.telretix.browser.common.ui;

import android.view.View;

/**
 * The close button at the right of the dialog activity's title closes the dialog.
 */
class CommonDialogClickListener implements View.OnClickListener {
    final CommonDialogActivity activity;

    CommonDialogClickListener(CommonDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
