/*
 * Handles the positive button of the SD-card warning dialog: it closes the dialog first, then has
 * the settings screen switch downloads to the SD-card folder.
 */
package com.telretix.browser.downloadfolder;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class ConfirmClickListener implements View.OnClickListener {
    final SettingDownloadPath settingPath;
    final CommonDialog dialog;

    ConfirmClickListener(SettingDownloadPath settingPath, CommonDialog dialog){
        this.settingPath = settingPath;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        settingPath.useSdCardDir();
    }
}
