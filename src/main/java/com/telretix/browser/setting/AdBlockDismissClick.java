/*
 * Click handler that only dismisses the dialog it was given, leaving the ad block settings
 * untouched.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class AdBlockDismissClick implements View.OnClickListener {
    final AdBlockSettingActivity activity;
    final CommonDialog dialog;

    AdBlockDismissClick(AdBlockSettingActivity activity, CommonDialog commonDialog) {
        this.activity = activity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        // Nothing is reset or saved on this path.
        this.dialog.dismiss();
    }
}
