/*
 * Exercises the search overlay that a tap on the home page's search box opens, in two independent
 * tests that each launch a fresh browser. One test types a word, waits for the suggestion tags,
 * runs the search and finds the word on the overlay's search-history page. The other records a
 * visit first, then checks that the overlay's visited page lists it and that its trash empties
 * both the list and the history database. Both tests reach the overlay through openOverlay.
 */
package com.telretix.browser.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.view.SearchFrame;
import com.telretix.business.search.view.SearchHistoryView;
import com.ixnovel.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class SearchOverlayHistoryTest {

    /**
     * Typing in the overlay brings the server's suggestions; the search made is kept and listed on
     * the overlay's search-history page.
     */
    @Test
    public void typedSearchIsSuggestedAndKept() {
        BrowserActivity browser = AppLauncher.launch();
        SearchFrame frame = openOverlay(browser);
        ((EditText) frame.findViewById(R.id.edit_text)).setText("\u65b0\u95fb");
        final ViewGroup tags = (ViewGroup) frame.findViewById(R.id.view_result_part1);
        // the server's two suggestions holding the word, after the search tag
        AppLauncher.waitUntil(() -> tags.getChildCount() == 3);

        // The history list is polled rather than read at once, so the search only has to land in
        // it within the wait.
        frame.findViewById(R.id.btn_search).performClick();
        final ListView list = (ListView) DataScreens.find(frame, SearchHistoryView.class).findViewById(R.id.list);
        AppLauncher.waitUntil(() -> list.getAdapter().getCount() == 1);
        // The stored entry must carry the typed text unchanged, not a suggestion or a changed form
        // of it.
        assertEquals("\u65b0\u95fb", ((com.telretix.business.search.HistoryEntry) list.getAdapter().getItem(0)).text);
    }

    /** The overlay's visited page lists the pages seen, and its trash clears them. */
    @Test
    public void visitedPageIsListedAndCleared() {
        BrowserActivity browser = AppLauncher.launch();
        // The visit is recorded before the overlay opens, so the visited page can already list it
        // when it is built.
        DataScreens.visit("http://example.org/", "Example");
        SearchFrame frame = openOverlay(browser);
        final HistoryView visited = DataScreens.find(frame, HistoryView.class);
        AppLauncher.waitUntil(() -> visited.adapter.getCount() == 1);
        assertEquals("http://example.org/", visited.adapter.getData().get(0).url);

        View trash = visited.findViewById(R.id.trash);
        assertEquals(View.VISIBLE, trash.getVisibility());
        // The tap alone does not clear anything here; confirm answers the prompt that follows, and
        // only then is the count expected to fall to zero.
        DataScreens.tap(trash);
        DataScreens.confirm();
        AppLauncher.waitUntil(() -> visited.adapter.getCount() == 0);
        // Checking the database as well as the adapter shows that clearing reaches the stored rows
        // and does more than empty the view.
        assertEquals(0, HistoryDatabase.getInstance().queryBySource(200).size());
    }

    /**
     * Taps the search box, lets queued work run, and fails at once if the frame is not visible, so
     * callers always get an overlay that is showing.
     */
    private static SearchFrame openOverlay(BrowserActivity browser) {
        DataScreens.tap(browser.findViewById(R.id.tv_search_box));
        AppLauncher.idle();
        SearchFrame frame = (SearchFrame) browser.findViewById(R.id.search_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        return frame;
    }
}
