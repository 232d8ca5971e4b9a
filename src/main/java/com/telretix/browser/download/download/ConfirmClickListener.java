/*
 * Positive button of a row's off-Wi-Fi confirmation dialog: it closes the dialog, clears the row's
 * autoResume flag and runs a RetryTask in the background to resume that row's download.
 */
package com.telretix.browser.download.download;

import android.view.View;

import com.telretix.browser.manager.ThreadManager;

class ConfirmClickListener implements View.OnClickListener {
    public void onClick(View view) {
        item.confirmDialog.dismiss();
        item.autoResume = false;
        ThreadManager.runInBackground(new RetryTask(this));
    }

    ConfirmClickListener(DownloadItem item) {
        this.item = item;
    }

    final DownloadItem item;
}
