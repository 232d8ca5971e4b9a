package com.telretix.browser.bookmark;

import java.util.List;

/**
 * Told by BookmarkManager after each change; resId is the tip to show, infoList the deleted
 * entries (or null).
 */
public interface IBookmarkObserver {
    void notifyBookmarkChanged(int resId, List<BookmarkInfo> infoList, boolean needSync);
}
