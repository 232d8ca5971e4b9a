/*
 * Cancel button of DownloadNetChangeDialog: cancels the current DownloadTaskManager task if a
 * manager exists, then closes the dialog. With no manager it only closes.
 */
package com.telretix.browser.download_refactor.dialog;

import android.view.View;

import com.telretix.browser.download_refactor.DownloadTaskManager;

class NetChangeCancelListener implements View.OnClickListener {
    final DownloadNetChangeDialog dialog;

    NetChangeCancelListener(DownloadNetChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (DownloadTaskManager.getInstance() != null) {
            DownloadTaskManager.getInstance().cancel();
        }
        dialog.finish();
        dialog.overridePendingTransition(0, android.R.anim.fade_out);

    }
}
