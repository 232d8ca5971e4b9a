package com.telretix.browser.history;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.bookmark.BookmarkActivity;
import com.ixnovel.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class HistoryTest {

    /** Visited pages reach the history tab of the favourites screen, and select-all + delete empties it. */
    @Test
    public void visitedPagesAreListedAndDeleted() {
        BrowserActivity browser = AppLauncher.launch();
        DataScreens.visit("http://example.com/a", "Page A");
        DataScreens.visit("http://example.com/b", "Page B");

        BookmarkActivity screen = DataScreens.open(browser, browser.findViewById(R.id.btn_favorite), BookmarkActivity.class);
        final HistoryView history = DataScreens.find(screen.getWindow().getDecorView(), HistoryView.class);
        AppLauncher.waitUntil(() -> history.adapter.getCount() == 2);
        Map<String, String> titles = new HashMap<String, String>();
        for (HistoryEntry entry : history.adapter.getData()) {
            titles.put(entry.url, entry.title);
        }
        assertEquals("Page A", titles.get("http://example.com/a"));
        assertEquals("Page B", titles.get("http://example.com/b"));

        history.bottomBar.getCheckAllBtn().performClick();
        DataScreens.tap(history.bottomBar.getDeleteBtn());
        DataScreens.confirm();
        AppLauncher.waitUntil(() -> history.adapter.getCount() == 0);
        assertEquals(0, HistoryDatabase.getInstance().queryPage(200, false).size());
    }
}
