/*
 * Runnable posted after a folder delete; it reports the bookmark count, the size of the manager's
 * full bookmark query, to the stats helper.
 */
package com.telretix.browser.view;

import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.stats.StatHelper;

class FolderDeleteReporter implements Runnable {

    final ConfirmFolderDeleteListener owner;

    FolderDeleteReporter(ConfirmFolderDeleteListener confirmfolderdeletelistener) {
        owner = confirmfolderdeletelistener;
    }

    public void run() {
        StatHelper.reportBookmarkCount(BookmarkManager.getInstance().queryBookmarkInfo().size());
    }
}
