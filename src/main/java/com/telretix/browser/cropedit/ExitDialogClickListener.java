/*
 * Dismisses the dialog and then finishes the activity, so the dialog is closed first and not left
 * open over an activity that is finishing.
 */
package com.telretix.browser.cropedit;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class ExitDialogClickListener implements View.OnClickListener {

        final CropEditActivity activity;
        final CommonDialog dialog;

        ExitDialogClickListener(CropEditActivity activity, CommonDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            activity.finish();
        }
    }
