/*
 * Click handler for SettingActivity dialogs that only dismisses the dialog it was built with and
 * changes no setting.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class SettingDismissListener implements View.OnClickListener {
    final SettingActivity activity;
    final CommonDialog dialog;

    SettingDismissListener(SettingActivity settingActivity, CommonDialog commonDialog) {
        this.activity = settingActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        // No setting is written on this path.
        this.dialog.dismiss();
    }
}
