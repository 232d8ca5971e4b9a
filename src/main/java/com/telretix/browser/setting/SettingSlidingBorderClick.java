/*
 * Click handler that closes the dialog, shows the border sliding label and then calls
 * resetToDefaults on the config singleton.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;
import com.ixnovel.browser.R;

class SettingSlidingBorderClick implements View.OnClickListener {
    final SettingActivity activity;
    final CommonDialog dialog;

    SettingSlidingBorderClick(SettingActivity settingActivity, CommonDialog commonDialog) {
        this.activity = settingActivity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the dialog is already closed even if a later call throws.
        this.dialog.dismiss();
        this.activity.slidingTypeText.setText(R.string.setting_sliding_type_border);
        ConfigManager.getInstance().resetToDefaults();
    }
}
