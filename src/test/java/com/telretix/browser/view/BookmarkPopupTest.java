/*
 * Drives the favourites screen's long-press menus under Robolectric. setUp starts a fresh app,
 * seeds one bookmark and one folder, and opens the favourites screen from the browser's menu.
 * press finds a row by name, calls the list's long-click listener, checks the popup and taps one
 * item. Each test then checks the tab list, the editor activity that follows, or the share
 * chooser. The tests rely on the seeded names "Marked" and "Box" each matching one row.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.bookmark.BookmarkActivity;
import com.telretix.browser.bookmark.BookmarkCreateNewFolderActivity;
import com.telretix.browser.bookmark.BookmarkInfo;
import com.telretix.browser.bookmark.BookmarkTest;
import com.telretix.browser.bookmark.EditBookmarkActivity;
import com.telretix.browser.manager.TabViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The long-press menus of a bookmark and of a folder on the favourites screen. */
@RunWith(AppTestRunner.class)
public class BookmarkPopupTest {

    private static final String URL = "http://example.com/marked";

    private BrowserActivity browser;
    private BookmarkActivity screen;

    @Before
    public void setUp() {
        Ui.newApp();
        browser = AppLauncher.launch();
        // Both rows are seeded before the favourites screen is started, so they exist when the
        // screen builds its list.
        BookmarkTest.seed("Marked", URL, 1, "url");
        BookmarkTest.seed("Box", "", 1, "folder");
        Ui.menu(browser, R.id.btn_favorite);
        screen = (BookmarkActivity) AppLauncher.startNext(browser);
    }

    /** Long-presses the row of that name and taps an item of the menu that opens. */
    private void press(String name, int item) {
        ListView list = (ListView) screen.findViewById(R.id.rl_bookmark).findViewById(R.id.list);
        // Settled before the adapter is read, so the loop sees the rows the screen has loaded.
        Ui.settle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((BookmarkInfo) list.getAdapter().getItem(i)).name)) {
                // The listener is called directly, with the match's position as both position and
                // row id. If no row has that name, nothing is pressed and the menu check below
                // does not pass.
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
            }
        }
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The menu must carry a plain white ColorDrawable background; any other drawable makes the
        // cast throw.
        assertEquals(Color.WHITE, ((ColorDrawable) menu.getBackground()).getColor());
        Ui.tap(menu.getContentView().findViewById(item));
    }

    @Test
    public void bookmarkOpensBehindTheCurrentPage() {
        press("Marked", R.id.item_open_back);
        // Opening behind adds a second tab at index 1 but keeps the first tab, index 0, in front.
        assertEquals(2, TabViewManager.getInstance().getTabCount());
        assertEquals(0, TabViewManager.getInstance().getCurrentTabIndex());
        assertEquals(URL, TabViewManager.getInstance().getTabList().get(1).tabView.getUrl());
    }

    @Test
    public void bookmarkIsRenamed() {
        press("Marked", R.id.item_modify);
        // The modify item asks for an activity, and startNext brings up the one the screen
        // requested.
        Activity editor = AppLauncher.startNext(screen);
        assertEquals(EditBookmarkActivity.class, editor.getClass());
        ((EditText) editor.findViewById(R.id.et_name)).setText("Renamed");
        Ui.tap(editor.findViewById(R.id.common_tv_setting));
        // Polled until the renamed row is found. The old name must then be gone, so a rename that
        // adds a copy instead of replacing the row fails.
        AppLauncher.waitUntil(() -> BookmarkTest.find("Renamed") != null);
        assertEquals(URL, BookmarkTest.find("Renamed").url);
        assertEquals(null, BookmarkTest.find("Marked"));
    }

    @Test
    public void bookmarkIsShared() {
        press("Marked", R.id.item_share);
        // Sharing goes through a chooser whose EXTRA_INTENT holds the send intent, with the
        // address in its text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
    }

    @Test
    public void folderIsRenamed() {
        press("Box", R.id.item_modify_folder);
        Activity editor = AppLauncher.startNext(screen);
        assertEquals(BookmarkCreateNewFolderActivity.class, editor.getClass());
        EditText name = (EditText) editor.findViewById(R.id.et_input_folder_name);
        // The folder editor opens already filled with the folder's current name.
        assertEquals("Box", name.getText().toString());
        name.setText("Crate");
        Ui.tap(editor.findViewById(R.id.common_tv_setting));
        AppLauncher.waitUntil(() -> BookmarkTest.find("Crate") != null);
        assertEquals(null, BookmarkTest.find("Box"));
    }
}
