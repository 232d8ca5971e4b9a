/*
 * Positive-button handler for the folder delete dialog: it dismisses the dialog, deletes the
 * listed folder through BookmarkManager and fires stats event a26.
 */
package com.telretix.browser.view;

import android.view.View;

import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.stats.StatHelper;

import java.util.List;

class ConfirmFolderDeleteListener implements View.OnClickListener {

    final BookmarkFolderMenu menu;
    final CommonDialog dialog;
    final List bookmarks;

    ConfirmFolderDeleteListener(BookmarkFolderMenu bookmarkfoldermenu, CommonDialog dialog, List list) {
        menu = bookmarkfoldermenu;
        this.dialog = dialog;
        bookmarks = list;
    }

    public void onClick(View v) {
        dialog.dismiss();
        BookmarkManager.getInstance().deleteBookmark(bookmarks);
        StatHelper.onEvent("a26");

        // Posted 500 ms later, so the count is read half a second after deleteBookmark returns;
        // apart from the extra event, this path matches the bookmark one.
        ThreadManager.postDelayed(new FolderDeleteReporter(this), 500);
    }
}
