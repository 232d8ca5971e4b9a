/*
 * Positive-button handler for the bookmark delete dialog: it dismisses the dialog, deletes the
 * given bookmarks through BookmarkManager, then schedules BookmarkDeleteReporter to report the
 * count.
 */
package com.telretix.browser.view;

import android.view.View;

import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ThreadManager;

import java.util.List;

class ConfirmBookmarkDeleteListener implements View.OnClickListener {

    final BookmarkMenu menu;
    final CommonDialog dialog;
    final List bookmarks;

    ConfirmBookmarkDeleteListener(BookmarkMenu bookmarkmenu, CommonDialog dialog, List list) {
        menu = bookmarkmenu;
        this.dialog = dialog;
        bookmarks = list;
    }

    public void onClick(View v) {
        dialog.dismiss();
        BookmarkManager.getInstance().deleteBookmark(bookmarks);
        // The report is delayed 500 ms, so the count is read half a second after deleteBookmark
        // returns.
        ThreadManager.postDelayed(new BookmarkDeleteReporter(this), 500);
    }
}
