/*
 * Negative-button handler for the bookmark delete confirmation: a tap only dismisses the dialog,
 * so no bookmark is deleted.
 */
package com.telretix.browser.view;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class CancelBookmarkDeleteListener implements View.OnClickListener {

    final BookmarkMenu menu;
    final CommonDialog dialog;

    CancelBookmarkDeleteListener(BookmarkMenu bookmarkmenu, CommonDialog dialog) {
        menu = bookmarkmenu;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
