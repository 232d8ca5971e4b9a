/*
 * Positive button of the delete-selected dialog. It closes the dialog first, then asks
 * HistoryManager to delete every history row for the chosen urls.
 */
package com.telretix.browser.history;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

import java.util.List;

class ConfirmDeleteListener implements View.OnClickListener {
    final HistoryView view;
    final CommonDialog dialog;
    final List urls;

    ConfirmDeleteListener(HistoryView view, CommonDialog dialog, List urls) {
        this.view = view;
        this.dialog = dialog;
        this.urls = urls;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HistoryManager.getInstance().deleteHistoryByUrls(urls);
    }
}
