/*
 * Negative-button handler for the folder delete confirmation dialog: a tap only dismisses the
 * dialog, so nothing is passed to the bookmark manager.
 */
package com.telretix.browser.view;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class CancelFolderDeleteListener implements View.OnClickListener {

    final BookmarkFolderMenu menu;
    final CommonDialog dialog;

    CancelFolderDeleteListener(BookmarkFolderMenu bookmarkfoldermenu, CommonDialog dialog) {
        menu = bookmarkfoldermenu;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
