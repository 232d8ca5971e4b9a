/*
 * Handles the OK button of the exit dialog built by ExitController: it saves the two check box
 * choices, then closes the dialog and has the controller finish the activity.
 */
package com.telretix.browser.impl;

import android.app.Activity;
import android.view.View;

import com.telretix.browser.common.ui.CommonCheckBox1;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;

class ExitConfirmListener implements View.OnClickListener {
    final ExitController controller;
    final CommonCheckBox1 cbClearBrowser;
    final ConfigManager configManager;
    final Activity activity;
    final CommonCheckBox1 cbNeverRemind;
    final CommonDialog dialog;

    ExitConfirmListener(ExitController exitController, CommonCheckBox1 cbClearBrowser, ConfigManager instance, Activity activity, CommonCheckBox1 cbNeverRemind, CommonDialog dialog) {
        controller = exitController;
        this.cbClearBrowser = cbClearBrowser;
        configManager = instance;
        this.activity = activity;
        this.cbNeverRemind = cbNeverRemind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clearing runs before register, so tab data and history are deleted before the activity
        // finishes and ThreadManager is released.
        if (cbClearBrowser.isChecked()) {
            configManager.setExitClear(true);
            // 清除操作
            controller.onActivityStopped(activity);
        }
        // Once saved, later exits skip this dialog and use the press-back-twice toast instead.
        if (cbNeverRemind.isChecked()) {
            ConfigManager.getInstance().setExitNeverRemind(true);
        }
        dialog.dismiss();
        controller.register(configManager, activity);
    }
}
