/*
 * Download button of DownloadFileExistsDialog: asks DownloadTaskManager to retry the pending task,
 * or shows a download error when no manager instance exists. Either way the dialog finishes with a
 * fade-out.
 */
package com.telretix.browser.download_refactor.dialog;

import android.view.View;

import com.telretix.browser.download_refactor.DownloadTaskManager;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

class FileExistsRetryListener implements View.OnClickListener {
    final DownloadFileExistsDialog dialog;

    FileExistsRetryListener(DownloadFileExistsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (DownloadTaskManager.getInstance() == null) {
            CustomToast.getInstance().show(R.string.download_error);
            dialog.finish();
            dialog.overridePendingTransition(0, android.R.anim.fade_out);
        } else {
            // retry() is used here, whereas NetChangeRetryListener calls resume(true) followed by
            // start().
            DownloadTaskManager.getInstance().retry();
            dialog.finish();
            dialog.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }
}
