/*
 * Click handler for the negative button of the clear-history dialog built in SearchHistoryView. It
 * only dismisses the dialog and leaves the stored search history as it is.
 */
package com.telretix.business.search.view;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class CancelClickListener implements View.OnClickListener {
    final SearchHistoryView owner;
    final CommonDialog dialog;

    CancelClickListener(SearchHistoryView owner, CommonDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
