/*
 * Takes the text from the custom user agent dialog, stores it under both the user and the custom
 * UA settings and applies it to the tab views.
 */
package com.telretix.browser.setting;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;

/**
 * Confirm handler for the custom user agent dialog of SettingActivity and SeniorSettingActivity.
 */
class SettingUserAgentConfirmClick implements View.OnClickListener {
    final Activity activity;
    final CommonDialog dialog;
    /**
     * The dialog's input field, which is read only when confirm is clicked.
     */
    final EditText editText;

    SettingUserAgentConfirmClick(Activity settingActivity, CommonDialog commonDialog, EditText editText) {
        this.activity = settingActivity;
        this.dialog = commonDialog;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The text is used as typed, with no trimming or empty check, so an empty field is stored
        // and applied as it is.
        String userAgent = this.editText.getText().toString();
        ConfigManager.getInstance().setUserUa(userAgent);
        ConfigManager.getInstance().setCustomUa(userAgent);
        TabViewManager.getInstance().setUserAgent(userAgent);
    }
}
