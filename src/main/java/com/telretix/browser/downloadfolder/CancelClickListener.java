/*
 * Handles the negative button of the SD-card warning dialog by closing it, so the saved download
 * folder stays as it was.
 */
package com.telretix.browser.downloadfolder;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class CancelClickListener implements View.OnClickListener {
    final SettingDownloadPath settingPath;
    final CommonDialog dialog;

    CancelClickListener(SettingDownloadPath settingPath, CommonDialog dialog) {
        this.settingPath = settingPath;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
