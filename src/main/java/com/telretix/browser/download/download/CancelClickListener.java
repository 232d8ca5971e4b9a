/*
 * Negative button of a row's off-Wi-Fi confirmation dialog: it only closes the dialog and starts
 * nothing.
 */
package com.telretix.browser.download.download;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    public void onClick(View view) {
        item.confirmDialog.dismiss();
    }

    CancelClickListener(DownloadItem item) {
        this.item = item;
    }

    final DownloadItem item;
}
