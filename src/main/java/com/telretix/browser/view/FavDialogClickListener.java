/*
 * Click handler for a CommonDialog opened from HistoryLongClickMenu: it dismisses the dialog, then
 * deletes, through HistoryManager, the history entry whose id is held in the menu's historyItem.
 */
package com.telretix.browser.view;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.history.HistoryManager;

class FavDialogClickListener implements View.OnClickListener {
    final HistoryLongClickMenu owner;
    final CommonDialog dialog;


    FavDialogClickListener(HistoryLongClickMenu owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // historyItem is read at click time, not when the listener is built, so it must still be
        // set when the button is pressed.
        HistoryManager.getInstance().deleteHistoryById(owner.historyItem.id);
    }
}
