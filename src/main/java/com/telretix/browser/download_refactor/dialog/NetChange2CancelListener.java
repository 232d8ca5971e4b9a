/*
 * Cancel button of DownloadNetChangeDialog2: only closes the dialog, leaving DownloadManager2's
 * downloads as they are.
 */
package com.telretix.browser.download_refactor.dialog;

import android.view.View;

class NetChange2CancelListener implements View.OnClickListener {
    final DownloadNetChangeDialog2 dialog;

    NetChange2CancelListener(DownloadNetChangeDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
        dialog.overridePendingTransition(0, android.R.anim.fade_out);
    }
}
