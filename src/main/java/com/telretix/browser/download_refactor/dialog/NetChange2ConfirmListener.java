/*
 * Confirm button of DownloadNetChangeDialog2: resumes all DownloadManager2 downloads, then closes
 * the dialog with a fade-out.
 */
package com.telretix.browser.download_refactor.dialog;

import android.view.View;

import com.telretix.browser.download_refactor.DownloadManager2;

class NetChange2ConfirmListener implements View.OnClickListener {
    final DownloadNetChangeDialog2 dialog;

    NetChange2ConfirmListener(DownloadNetChangeDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DownloadManager2.getInstance().resumeAll();
        dialog.finish();
        dialog.overridePendingTransition(0, android.R.anim.fade_out);
    }
}
