/*
 * Click handler for the positive button of the clear-history dialog. It dismisses the dialog and
 * then asks HistoryManager to delete all search history.
 */
package com.telretix.business.search.view;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.history.HistoryManager;

class ConfirmClickListener implements View.OnClickListener {
    final SearchHistoryView owner;
    final CommonDialog dialog;

    ConfirmClickListener(SearchHistoryView owner, CommonDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HistoryManager.getInstance().deleteAllSearchHistory();
    }
}
