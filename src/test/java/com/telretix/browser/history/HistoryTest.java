/*
 * Tests the history tab of BookmarkActivity with pages fed through the WebView clients. It covers
 * listing by URL and title, select-all delete, deleting one row from its long-press menu, and a
 * page with no title. Screens open through DataScreens.open, and the tab is found by its title
 * text. Each check waits for the adapter count, since the rows arrive after the tab opens.
 */
package com.telretix.browser.history;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.bookmark.BookmarkActivity;
import com.telretix.browser.manager.TabViewManager;
import com.ixnovel.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HistoryTest {

    /** Visited pages reach the history tab of the favourites screen, and select-all + delete empties it. */
    @Test
    public void visitedPagesAreListedAndDeleted() {
        final HistoryView history = historyOfTwoPages();
        // Entries are matched by URL in a map, so the test does not depend on the order the
        // adapter lists them in.
        Map<String, String> titles = new HashMap<String, String>();
        for (HistoryEntry entry : history.adapter.getData()) {
            titles.put(entry.url, entry.title);
        }
        assertEquals("Page A", titles.get("http://example.com/a"));
        assertEquals("Page B", titles.get("http://example.com/b"));

        history.bottomBar.getCheckAllBtn().performClick();
        // Delete goes through DataScreens.tap, so the 500 ms guard does not drop it right after
        // the select-all click.
        DataScreens.tap(history.bottomBar.getDeleteBtn());
        DataScreens.confirm();
        AppLauncher.waitUntil(() -> history.adapter.getCount() == 0);
        // The database must be empty too, not just the list.
        assertEquals(0, HistoryDatabase.getInstance().queryPage(200, false).size());
    }

    /** A long press on a row of the history tab opens its menu, whose delete removes that page. */
    @Test
    public void longPressedRowIsDeletedFromItsMenu() {
        final HistoryView history = historyOfTwoPages();
        AppLauncher.idle();
        ListView rows = ((StickyListHeadersListView) history.findViewById(R.id.list)).getWrappedList();
        // The row for page A is picked by checking which of the first two entries holds its URL,
        // so the later check can expect page B alone to remain.
        int a = history.adapter.getData().get(0).url.equals("http://example.com/a") ? 0 : 1;
        View row = rows.getChildAt(a);
        // The listener is called directly with that row and position, and it must report the long
        // press as handled.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, row, a, a));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(Color.WHITE, ((ColorDrawable) menu.getBackground()).getColor());

        // The menu's delete item lives in the popup's own window, so it is looked up across
        // windows rather than in the activity.
        DataScreens.inWindows(R.id.item_delete_history).performClick();
        DataScreens.confirm();
        AppLauncher.waitUntil(() -> history.adapter.getCount() == 1);
        List<HistoryEntry> left = HistoryDatabase.getInstance().queryPage(200, false);
        assertEquals(1, left.size());
        assertEquals("http://example.com/b", left.get(0).url);
    }

    /** A page in a new tab whose title never arrives is listed with an empty title, not "null". */
    @Test
    public void pageWithoutTitleIsListedWithoutNull() {
        BrowserActivity browser = AppLauncher.launch();
        DataScreens.tap(browser.findViewById(R.id.rl_multiwindow));
        // Moves the main looper 2 s ahead after opening the tab view, so the work posted by that
        // tap has run before the new-tab button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DataScreens.tap(browser.findViewById(R.id.new_tab));
        AppLauncher.waitUntil(() -> TabViewManager.getInstance().getTabCount() == 2);
        WebView webView = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Only the page start and finish are reported; unlike DataScreens.visit, no
        // onReceivedTitle follows, so the page never gets a title.
        client.onPageStarted(webView, "http://example.com/c", null);
        client.onPageFinished(webView, "http://example.com/c");
        AppLauncher.idle();

        BookmarkActivity screen = DataScreens.open(browser, browser.findViewById(R.id.btn_favorite), BookmarkActivity.class);
        DataScreens.withText(screen.findViewById(R.id.view_pager), screen.getString(R.string.history)).performClick();
        final HistoryView history = DataScreens.find(screen.getWindow().getDecorView(), HistoryView.class);
        AppLauncher.waitUntil(() -> history.adapter.getCount() == 1);
        AppLauncher.idle();
        ListView rows = ((StickyListHeadersListView) history.findViewById(R.id.list)).getWrappedList();
        // A row without a title must read as empty text, not as the word "null".
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.common_tv_title)).getText().toString());
    }

    /** Visits two pages and opens the history tab of the favourites screen, once it lists both. */
    private static HistoryView historyOfTwoPages() {
        BrowserActivity browser = AppLauncher.launch();
        DataScreens.visit("http://example.com/a", "Page A");
        DataScreens.visit("http://example.com/b", "Page B");

        BookmarkActivity screen = DataScreens.open(browser, browser.findViewById(R.id.btn_favorite), BookmarkActivity.class);
        DataScreens.withText(screen.findViewById(R.id.view_pager), screen.getString(R.string.history)).performClick();
        final HistoryView history = DataScreens.find(screen.getWindow().getDecorView(), HistoryView.class);
        AppLauncher.waitUntil(() -> history.adapter.getCount() == 2);
        return history;
    }
}
