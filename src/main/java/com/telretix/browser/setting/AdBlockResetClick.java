/*
 * Click handler that zeroes the stored blocked-ad count, shows zero in the activity's count label
 * and closes the dialog.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;
import com.ixnovel.browser.R;

class AdBlockResetClick implements View.OnClickListener {
    final AdBlockSettingActivity activity;
    final CommonDialog dialog;

    AdBlockResetClick(AdBlockSettingActivity activity, CommonDialog commonDialog) {
        this.activity = activity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        ConfigManager.getInstance().resetAdBlockedCount();
        // The label is formatted with a literal 0 instead of reading the count back, e.g. the
        // format string gets Integer 0 as its only argument.
        this.activity.blockedCountText.setText(String.format(this.activity.getString(R.string.setting_ad_block_count), new Object[]{Integer.valueOf(0)}));
        this.dialog.dismiss();
    }
}
