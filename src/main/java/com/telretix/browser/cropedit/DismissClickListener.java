/*
 * Closes the given dialog on click without finishing the activity, unlike ExitDialogClickListener,
 * which also calls finish.
 */
package com.telretix.browser.cropedit;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class DismissClickListener implements View.OnClickListener {

        final CropEditActivity activity;

        final CommonDialog dialog;

        DismissClickListener(CropEditActivity activity, CommonDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
