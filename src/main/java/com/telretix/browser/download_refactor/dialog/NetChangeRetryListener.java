/*
 * Download button of DownloadNetChangeDialog: with a DownloadTaskManager instance it resumes and
 * then starts the task before closing. Without one it shows a download error and closes.
 */
package com.telretix.browser.download_refactor.dialog;

import android.view.View;

import com.telretix.browser.download_refactor.DownloadTaskManager;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

class NetChangeRetryListener implements View.OnClickListener {
    final DownloadNetChangeDialog dialog;

    NetChangeRetryListener(DownloadNetChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (DownloadTaskManager.getInstance() == null) {
            CustomToast.getInstance().show(R.string.download_error);
            dialog.finish();
            dialog.overridePendingTransition(0, android.R.anim.fade_out);
        } else {
            // The order is resume(true) then start(); FileExistsRetryListener calls retry()
            // instead.
            DownloadTaskManager.getInstance().resume(true);
            DownloadTaskManager.getInstance().start();
            dialog.finish();
            dialog.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }
}
