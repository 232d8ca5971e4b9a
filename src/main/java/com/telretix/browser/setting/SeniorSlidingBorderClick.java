/*
 * Click handler that closes the dialog, shows the border sliding label and then calls
 * resetToDefaults on the config singleton.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;
import com.ixnovel.browser.R;

class SeniorSlidingBorderClick implements View.OnClickListener {
    final SeniorSettingActivity activity;
    final CommonDialog dialog;

    SeniorSlidingBorderClick(SeniorSettingActivity activity, CommonDialog commonDialog) {
        this.activity = activity;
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
