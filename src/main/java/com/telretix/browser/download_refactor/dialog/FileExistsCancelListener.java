/*
 * Cancel button of DownloadFileExistsDialog: cancels the pending DownloadTaskManager task when a
 * manager exists, then closes the dialog with a fade-out and no enter animation.
 */
package com.telretix.browser.download_refactor.dialog;

import android.view.View;

import com.telretix.browser.download_refactor.DownloadTaskManager;

class FileExistsCancelListener implements View.OnClickListener {
    final DownloadFileExistsDialog dialog;

    FileExistsCancelListener(DownloadFileExistsDialog dialog) {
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
