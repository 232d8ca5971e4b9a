/*
 * Click handler for SeniorSettingActivity dialogs that only dismisses the dialog it was built with
 * and changes no setting.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class SeniorDialogDismisser implements View.OnClickListener {
    final SeniorSettingActivity activity;
    final CommonDialog dialog;

    SeniorDialogDismisser(SeniorSettingActivity activity, CommonDialog commonDialog) {
        this.activity = activity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        // No setting is written on this path.
        this.dialog.dismiss();
    }
}
