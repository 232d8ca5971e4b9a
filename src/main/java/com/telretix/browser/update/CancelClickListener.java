/*
 * Cancel button of the update dialog: on a forced update it first calls DeviceInfo.exitApp. It
 * then dismisses the dialog and, when the pending update counts declines, raises that version's
 * stored count by one.
 */
package com.telretix.browser.update;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.DeviceInfo;

class CancelClickListener implements View.OnClickListener {

    final UpdateHandler updateHandler;
    final boolean forced;
    final CommonDialog dialog;

    CancelClickListener(UpdateHandler updateHandler, boolean forced, CommonDialog dialog) {
        this.updateHandler = updateHandler;
        this.forced = forced;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (forced) {
            DeviceInfo.exitApp();
        }
        dialog.dismiss();
        // countEnabled is false for forced updates. UpdateHandler.handleServerResponse stops
        // automatic prompts for a version once its count reaches 2, for example after a second
        // cancel takes it from 1 to 2.
        if (updateHandler.pendingInfo.countEnabled) {
            int count = ConfigManager.getInstance().getVersionUpdateCheck(updateHandler.pendingInfo.key);
            ConfigManager.getInstance().setVersionUpdateCheck(updateHandler.pendingInfo.key, count + 1);
        }
    }
}
