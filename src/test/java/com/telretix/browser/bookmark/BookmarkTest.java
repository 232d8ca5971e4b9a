/*
 * Drives the favourites feature through its real screens under Robolectric. Each test launches the
 * browser, seeds entries through the BookmarkManager singleton, and opens screens by clicking
 * their buttons through DataScreens. Storage work finishes asynchronously, so every change is
 * followed by AppLauncher.waitUntil before anything is checked. Results are read back through the
 * manager, or through a new BookmarkStorage loaded from the manager's file. The helpers at the end
 * find entries by name, long-press list rows, and relay the path picker's answer to the screen
 * that asked for it.
 */
package com.telretix.browser.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.history.DataScreens;
import com.ixnovel.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class BookmarkTest {

    private static final String URL = "http://example.com/";

    /** The menu's add-favourite saves the current page; the favourites list shows it; its file holds it. */
    @Test
    public void pageAddedFromMenuIsListedAndSaved() {
        BrowserActivity browser = AppLauncher.launch();
        DataScreens.visit(URL, "Example");
        // The add-favourite button opens the edit screen already filled with the visited page's
        // url and title.
        EditBookmarkActivity edit = DataScreens.open(browser, browser.findViewById(R.id.btn_add_favorite), EditBookmarkActivity.class);
        assertEquals(URL, text(edit, R.id.et_url));
        assertEquals("Example", text(edit, R.id.et_name));
        // common_tv_setting is the save action on each edit screen used here; the save lands
        // later, hence the wait.
        edit.findViewById(R.id.common_tv_setting).performClick();
        AppLauncher.waitUntil(() -> BookmarkManager.getInstance().isUrlExist(URL));

        BookmarkActivity screen = openFavourites(browser);
        // The new bookmark is the first row of the list.
        assertEquals("Example", rows(screen).get(0).name);

        BookmarkStorage reloaded = new BookmarkStorage();
        reloaded.init(BookmarkManager.getInstance().getFile());
        assertEquals("Example", reloaded.queryBookmarkInfoByUrl(URL).name);
        // Two entries: the root the storage always lists, plus the new bookmark.
        assertEquals(2, reloaded.queryBookmarkInfo().size());
    }

    /** A new folder is made on the favourites screen; a bookmark is renamed and moved into it from its long-press menu. */
    @Test
    public void folderCreatedAndBookmarkEditedIntoIt() {
        BrowserActivity browser = AppLauncher.launch();
        // Parent id 1 is the root, as in the storage test.
        seed("Example", URL, 1, "url");
        BookmarkActivity screen = openFavourites(browser);

        BookmarkCreateNewFolderActivity create = DataScreens.open(screen, screen.findViewById(R.id.tv_new_folder), BookmarkCreateNewFolderActivity.class);
        ((EditText) create.findViewById(R.id.et_input_folder_name)).setText("Work");
        create.findViewById(R.id.common_tv_setting).performClick();
        AppLauncher.waitUntil(() -> find("Work") != null);
        // The folder screen closes itself once the folder is saved.
        assertTrue(create.isFinishing());

        // Calling onResume by hand stands in for the favourites screen coming back to the front
        // after the folder screen closes.
        screen.onResume();
        longPress(screen, URL);
        // The long-press menu opens in a popup window, so its item is found through
        // DataScreens.inWindows rather than the activity.
        EditBookmarkActivity edit = DataScreens.open(screen, DataScreens.inWindows(R.id.item_modify), EditBookmarkActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Renamed");
        BookmarkSavePathActivity picker = DataScreens.open(edit, edit.findViewById(R.id.Rl_choose), BookmarkSavePathActivity.class);
        // Robolectric does not return the picker's result by itself, so pick hands it to the edit
        // screen before the save.
        pick(picker, "Work", edit);
        edit.findViewById(R.id.common_tv_setting).performClick();

        AppLauncher.waitUntil(() -> "Renamed".equals(BookmarkManager.getInstance().queryBookmarkInfoByUrl(URL).name));
        assertEquals(find("Work").id, BookmarkManager.getInstance().queryBookmarkInfoByUrl(URL).parentId);
    }

    /** A folder is moved from its long-press menu; the path picker offers neither the folder nor what it holds. */
    @Test
    public void folderMovedButNotIntoItself() {
        BrowserActivity browser = AppLauncher.launch();
        seed("A", "", 1, "folder");
        seed("B", "", 1, "folder");
        // seed always passes level 1, so A1 is stored at level 1 even though it sits inside A.
        seed("A1", "", find("A").id, "folder");
        BookmarkActivity screen = openFavourites(browser);

        longPress(screen, "A");
        BookmarkCreateNewFolderActivity modify = DataScreens.open(screen, DataScreens.inWindows(R.id.item_modify_folder), BookmarkCreateNewFolderActivity.class);
        BookmarkSavePathActivity picker = DataScreens.open(modify, modify.findViewById(R.id.select_save_path_layout), BookmarkSavePathActivity.class);
        List<String> offered = new ArrayList<String>();
        // Collects every folder name the picker offers for A's new place.
        for (int i = 0; i < picker.treeViewAdapter.getCount(); i++) {
            offered.add(picker.treeViewAdapter.getItem(i).name);
        }
        assertFalse(offered.contains("A"));
        assertFalse(offered.contains("A1"));
        pick(picker, "B", modify);
        modify.findViewById(R.id.common_tv_setting).performClick();

        // B is at level 1, so A moves to level 2 and A1 follows to 3. Levels are recomputed from
        // the new depth, and A1 keeps A as its parent.
        AppLauncher.waitUntil(() -> find("A").parentId == find("B").id);
        assertEquals(find("A").id, find("A1").parentId);
        assertEquals(3, find("A1").level);
    }

    /** Long-press delete removes a bookmark, and a folder with what it holds. */
    @Test
    public void bookmarkAndFolderDeleted() {
        BrowserActivity browser = AppLauncher.launch();
        seed("Example", URL, 1, "url");
        seed("Box", "", 1, "folder");
        seed("Inside", "http://example.org/", find("Box").id, "url");
        BookmarkActivity screen = openFavourites(browser);

        longPress(screen, URL);
        DataScreens.inWindows(R.id.item_delete_bookmark).performClick();
        // Both deletes ask for confirmation before anything is removed.
        DataScreens.confirm();
        AppLauncher.waitUntil(() -> !BookmarkManager.getInstance().isUrlExist(URL));

        longPress(screen, "Box");
        DataScreens.inWindows(R.id.item_delete_folder).performClick();
        DataScreens.confirm();
        AppLauncher.waitUntil(() -> find("Box") == null);
        // Deleting the folder also removes the bookmark it held.
        assertNull(BookmarkManager.getInstance().queryBookmarkInfoByUrl("http://example.org/"));
        // With Example and Box gone, nothing seeded is left, and the manager reports itself empty.
        assertTrue(BookmarkManager.getInstance().isEmpty());
    }

    /** Settings' bookmark backup exports the bookmarks, and its import brings back the ones lost since. */
    @Test
    public void bookmarksBackedUpAndRestored() {
        BrowserActivity browser = AppLauncher.launch();
        seed("Box", "", 1, "folder");
        seed("Example", URL, find("Box").id, "url");
        Activity settings = DataScreens.open(browser, browser.findViewById(R.id.btn_setting), com.telretix.browser.setting.SettingActivity.class);
        Activity senior = DataScreens.open(settings, settings.findViewById(R.id.line_senior_setting), com.telretix.browser.setting.SeniorSettingActivity.class);
        BookmarkBackupActivity backup = DataScreens.open(senior, senior.findViewById(R.id.line_bookmark_backup), BookmarkBackupActivity.class);
        // Export does its work as the screen opens and finishes at once.
        Activity export = DataScreens.open(backup, backup.findViewById(R.id.line_export_bookmark), BookmarkExportActivity.class);
        assertTrue(export.isFinishing());

        List<BookmarkInfo> lost = new ArrayList<BookmarkInfo>();
        lost.add(find("Box"));
        // Deleting Box also removes Example inside it, so the manager ends up empty.
        BookmarkManager.getInstance().deleteBookmark(lost);
        AppLauncher.waitUntil(() -> BookmarkManager.getInstance().isEmpty());

        DataScreens.open(backup, backup.findViewById(R.id.line_import_bookmark), BookmarkImportActivity.class);
        AppLauncher.waitUntil(() -> find("Box") != null);
        // The import rebuilds the nesting: Example's parent is the newly created Box, not just
        // some entry with that name.
        assertEquals(find("Box").id, BookmarkManager.getInstance().queryBookmarkInfoByUrl(URL).parentId);
    }

    private static BookmarkActivity openFavourites(BrowserActivity browser) {
        BookmarkActivity screen = DataScreens.open(browser, browser.findViewById(R.id.btn_favorite), BookmarkActivity.class);
        // Lets pending main-thread work run so the list is filled before rows are read.
        AppLauncher.idle();
        return screen;
    }

    /** Adds an entry the way the app's screens do and waits until it is stored. */
    public static void seed(final String name, String url, int parentId, String type) {
        // Adding must wait until the manager's path lies under the app's files folder; until then
        // an entry could be added before the manager is set up.
        AppLauncher.waitUntil(() -> BookmarkManager.getInstance().getPath().startsWith(
                com.telretix.browser.JuziApp.getAppContext().getFilesDir().getPath()));
        // The level is always 1, whatever the parent, so deeper levels in the tests come only from
        // the app's own moves.
        BookmarkManager.getInstance().addBookmark(name, url, parentId, 1, type);
        // The add is asynchronous, so the helper returns only once an entry with that name is
        // listed.
        AppLauncher.waitUntil(() -> find(name) != null);
    }

    public static BookmarkInfo find(String name) {
        // Scans every stored entry and returns the first whose name matches, or null when there is
        // none. Tests therefore use unique names.
        for (BookmarkInfo info : BookmarkManager.getInstance().queryBookmarkInfo()) {
            if (name.equals(info.name)) {
                return info;
            }
        }
        return null;
    }

    private static ListView list(BookmarkActivity screen) {
        // The list lives inside the rl_bookmark container.
        return (ListView) screen.findViewById(R.id.rl_bookmark).findViewById(R.id.list);
    }

    private static List<BookmarkInfo> rows(BookmarkActivity screen) {
        // Runs pending work first so the adapter reflects the latest storage.
        AppLauncher.idle();
        List<BookmarkInfo> rows = new ArrayList<BookmarkInfo>();
        for (int i = 0; i < list(screen).getAdapter().getCount(); i++) {
            rows.add((BookmarkInfo) list(screen).getAdapter().getItem(i));
        }
        return rows;
    }

    /** Long-presses the row of the bookmark with that url, or of the folder with that name. */
    private static void longPress(BookmarkActivity screen, String key) {
        List<BookmarkInfo> rows = rows(screen);
        for (int i = 0; i < rows.size(); i++) {
            // Folders are matched by name and bookmarks by url, so one key works for both kinds of
            // row.
            if (key.equals(rows.get(i).isFolder() ? rows.get(i).name : rows.get(i).url)) {
                ListView list = list(screen);
                // Calls the list's long-press listener directly with the row's child view, passing
                // position i as both position and id.
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
                return;
            }
        }
        // Fails the test when no row matches the key.
        throw new AssertionError(key + " not listed");
    }

    /** Picks the folder in the path picker and hands its answer back to the screen that asked. */
    private static void pick(BookmarkSavePathActivity picker, String folder, Activity caller) {
        // Clicks the first tree row whose name matches.
        for (int i = 0; i < picker.treeViewAdapter.getCount(); i++) {
            if (folder.equals(picker.treeViewAdapter.getItem(i).name)) {
                ListView tree = (ListView) picker.findViewById(R.id.bookmark_save_path_listView);
                tree.performItemClick(tree.getChildAt(i), i, i);
                break;
            }
        }
        // If no row matched, nothing was clicked and the picker is still open, so this check
        // fails.
        assertTrue(picker.isFinishing());
        // Takes the intent the caller started for a result and delivers the picker's result code
        // and data back to it.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
