/*
 * Builds a small tree in a fresh bookmark file and tries three ways to put folder A under itself
 * or under its child A1. It then saves the file, reloads it into a new storage, and checks the
 * order and level of every entry and that A still hangs off the root.
 */
package com.telretix.browser.bookmark;

import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class BookmarkStorageTest {

    /**
     * The file keeps the tree order (each folder followed by what it holds, newest first), and a
     * folder is neither moved nor re-parented into a folder it holds, which would drop both.
     */
    @Test
    public void treeOrderKeptAndNoMoveIntoOwnSubtree() {
        File file = new File(JuziApp.getAppContext().getFilesDir(), "bookmark_rules");
        BookmarkStorage storage = new BookmarkStorage();
        // The file starts empty, yet the reload below shows it already holds a root entry at level
        // 0, named from the favourites string.
        storage.createFile(file);
        storage.addBookmark("A", "", 1, 1, "folder");
        storage.addBookmark("x", "http://x.example.com/", 1, 1, "url");
        // The test relies on ids handed out in the order entries are added, so A gets 2 and A1
        // gets 4.
        BookmarkInfo a = storage.queryBookmarkInfoById(2);
        storage.addBookmark("A1", "", a.id, 2, "folder");
        storage.addBookmark("y", "http://y.example.com/", a.id, 2, "url");
        BookmarkInfo a1 = storage.queryBookmarkInfoById(4);

        // Three attempts follow: move A into its child A1, re-parent it there through an update,
        // then move it into itself. Each must leave the tree as it was.
        storage.changeBookmarkSavePath(a1, Collections.singletonList(a));
        storage.updateBookmark(a.id, "A", "", a1.id, a1.level + 1);
        storage.changeBookmarkSavePath(a, Collections.singletonList(a));
        storage.saveBookmarkFile(file);

        BookmarkStorage reloaded = new BookmarkStorage();
        reloaded.init(file);
        List<String> names = new ArrayList<String>();
        for (BookmarkInfo info : reloaded.queryBookmarkInfo()) {
            names.add(info.name + info.level);
        }
        String root = JuziApp.getAppContext().getString(com.ixnovel.browser.R.string.favorite);
        // Entries are listed newest first under each parent. So x comes before A at level 1, y
        // comes before A1 at level 2, and A1 prints as A12.
        assertEquals("[" + root + "0, x1, A1, y2, A12]", names.toString());
        assertEquals(1, reloaded.queryBookmarkInfoById(a.id).parentId);
    }
}
