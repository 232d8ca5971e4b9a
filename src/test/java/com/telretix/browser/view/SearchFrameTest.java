/*
 * Drives the search overlay that opens over the address bar, under Robolectric. type opens the
 * overlay and fills the input, tags reads the suggestion tags, results returns the result list,
 * and loaded reports the web view's last URL. Tests cover server suggestions and the request the
 * stub server logged, matches from top sites, visited pages and bookmarks, the history pages, both
 * engine pickers, the quick-input keys, and what the box is prefilled with over redirects and
 * after a copy to the clipboard. Several checks poll with AppLauncher.waitUntil until a list or
 * title has filled in.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.bookmark.BookmarkTest;
import com.telretix.browser.history.DataScreens;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.business.search.suggestion.Suggestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search overlay, opened by tapping the address bar. */
@RunWith(AppTestRunner.class)
public class SearchFrameTest {

    private BrowserActivity activity;
    private View frame;
    private EditText input;

    @Before
    public void setUp() {
        Ui.newApp();
        activity = AppLauncher.launch();
        frame = activity.findViewById(R.id.search_frame);
        input = (EditText) activity.findViewById(R.id.edit_text);
    }

    private void type(String text) {
        Ui.tap(activity.findViewById(R.id.text_url));
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The text is set directly, after the overlay has been checked to be open.
        input.setText(text);
    }

    private List<String> tags() {
        ViewGroup tags = (ViewGroup) frame.findViewById(R.id.view_result_part1);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each tag is read as a TextView, so a tag child of any other view type makes the cast
            // throw.
            texts.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private ListView results() {
        return (ListView) frame.findViewById(R.id.lv_result_part2);
    }

    private static String loaded() {
        return shadowOf(Ui.webView()).getLastLoadedUrl();
    }

    @Test
    public void typingShowsSuggestionsFromTheServerAndATagSearches() {
        type("新闻");
        // Three tags are expected: one that searches the typed words and two suggestions from the
        // stub server.
        AppLauncher.waitUntil(() -> tags().size() == 3);
        assertEquals(Arrays.asList("搜索\"新闻\"", "新闻", "新闻头条"), tags());
        // The stub server's request log must hold a suggest request whose word parameter is the
        // typed words.
        assertTrue(StubServer.received().stream().anyMatch(r -> "suggest".equals(r.query.get("type")) && "新闻".equals(r.query.get("word"))));

        // The first tag searches the typed words themselves.
        ViewGroup tagView = (ViewGroup) frame.findViewById(R.id.view_result_part1);
        Ui.tap(tagView.getChildAt(0));
        assertEquals(View.GONE, frame.getVisibility());
        // The typed words go URL-encoded into the engine's search address, and they are stored
        // once in search history.
        assertEquals("https://m.baidu.com/s?word=%E6%96%B0%E9%97%BB", loaded());
        assertEquals(Collections.singletonList("新闻"), Ui.searchHistory());

        // Opened again over the results page, the box holds the words searched, not the address.
        Ui.tap(activity.findViewById(R.id.text_url));
        assertEquals("新闻", input.getText().toString());
    }

    /** Over a search engine's redirect page, the box holds the address it leads to. */
    @Test
    public void overARedirectPageTheBoxHoldsItsTarget() {
        // The redirect's url_c parameter holds the target URL-encoded; the box shows it decoded.
        Ui.open(activity, "https://m.baidu.com/tc?from=bd&url_c=http%3A%2F%2Fexample.com%2Fpage&sec=1");
        Ui.tap(activity.findViewById(R.id.text_url));
        assertEquals("http://example.com/page", input.getText().toString());
    }

    /**
     * Typing lists the top sites, visited pages and bookmarks that match, each address once, as the
     * native engine answers from what the app gave it.
     */
    @Test
    public void typingListsMatchingVisitedPagesAndBookmarksAndARowOpensIt() {
        DataScreens.visit("http://news.example.com/", "Example 新闻");
        // The same page is visited twice, yet it must show as one row.
        DataScreens.visit("http://news.example.com/", "Example 新闻");
        // The bookmark's name contains the typed words, so it matches too.
        BookmarkTest.seed("书签新闻", "http://book.example.org/", 1, "url");
        type("新闻");
        // The adapter count is the row at position 0 plus three matches; position 0 is left out of
        // the address list, which starts at 1.
        AppLauncher.waitUntil(() -> results().getAdapter().getCount() == 1 + 3);
        ListAdapter adapter = results().getAdapter();
        List<String> urls = new ArrayList<String>();
        for (int i = 1; i < adapter.getCount(); i++) {
            urls.add(((Suggestion) adapter.getItem(i)).url);
        }
        // The top site comes first, then the visited page, then the bookmark, each address once.
        assertEquals(Arrays.asList("http://toutiao.eastday.com/", "http://news.example.com/", "http://book.example.org/"), urls);

        // Position 2 is the visited page's row.
        View row = adapter.getView(2, null, results());
        TextView title = (TextView) row.findViewById(R.id.common_tv_title);
        // The title is filled in later, so it is polled.
        AppLauncher.waitUntil(() -> title.getText().toString().equals("Example 新闻"));
        // The typed words are marked in the page's title.
        Spanned marked = (Spanned) title.getText();
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The mark starts at 8, where the typed words begin in "Example 新闻": seven letters and a
        // space.
        assertEquals(8, marked.getSpanStart(spans[0]));
        // Its right-hand image puts the page's address in the box.
        Ui.tap(row.findViewById(R.id.common_img_right));
        assertEquals("http://news.example.com/", input.getText().toString());
        // Tapping the row itself opens the page.
        Ui.tap(row);
        assertEquals("http://news.example.com/", loaded());
    }

    @Test
    public void searchHistoryPageSearchesAgainAndIsCleared() {
        Ui.enter(activity, "天气");
        Ui.tap(activity.findViewById(R.id.text_url));
        // The history list is inside the overlay's pager and is found through it.
        ListView history = (ListView) frame.findViewById(R.id.viewpager).findViewById(R.id.list);
        AppLauncher.waitUntil(() -> history.getAdapter().getCount() == 1);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("天气", ((TextView) row.findViewById(R.id.common_tv_title)).getText().toString());
        Ui.tap(row);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals("https://m.baidu.com/s?word=%E5%A4%A9%E6%B0%94", loaded());

        Ui.tap(activity.findViewById(R.id.text_url));
        Ui.tap(frame.findViewById(R.id.viewpager).findViewById(R.id.trash));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The trash asks for confirmation, and the dialog's middle button confirms.
        Ui.tap(dialog.findViewById(R.id.common_btn_middle));
        assertEquals(Collections.emptyList(), Ui.searchHistory());
        // The stored history is checked at once, while the list is polled until its adapter shows
        // no rows.
        AppLauncher.waitUntil(() -> history.getAdapter().getCount() == 0);
    }

    @Test
    public void visitedPagesPageOpensAPage() {
        Ui.open(activity, "http://example.com/visited");
        Ui.open(activity, "http://example.com/next");
        Ui.tap(activity.findViewById(R.id.text_url));
        ViewGroup pages = (ViewGroup) frame.findViewById(R.id.viewpager);
        StickyListHeadersListView visited = (StickyListHeadersListView) pages.findViewById(R.id.rl_background).findViewById(R.id.list);
        // The adapter may not be set yet, so it is null-checked while polling.
        AppLauncher.waitUntil(() -> visited.getAdapter() != null && visited.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Rows are built from the adapter and clicked on the wrapped ListView. Only the row
            // whose summary holds the first address is clicked, so the loop does not depend on
            // which of the two comes first.
            View row = visited.getAdapter().getView(i, null, visited.getWrappedList());
            TextView summary = (TextView) row.findViewById(R.id.common_tv_summary);
            if (summary.getText().toString().contains("example.com/visited")) {
                visited.getWrappedList().performItemClick(row, i, i);
            }
        }
        Ui.settle();
        assertEquals("http://example.com/visited", loaded());
    }

    @Test
    public void enginePickerChangesTheEngineAndItsIcons() {
        Ui.tap(activity.findViewById(R.id.text_url));
        Ui.tap(frame.findViewById(R.id.icon_change_search_engine));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView engines = (ListView) dialog.findViewById(R.id.list);
        // Position 4 is picked, and the stored engine index must equal that list position.
        View google = engines.getAdapter().getView(4, null, engines);
        engines.performItemClick(google, 4, 4);
        Ui.settle();
        assertEquals(4, ConfigManager.getInstance().getSearchEngine());
        // Both the overlay's engine icon and the address bar's search icon must change.
        assertEquals(R.drawable.google_icon, shadowOf(((ImageView) frame.findViewById(R.id.icon_change_search_engine)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.google_icon, shadowOf(((ImageView) activity.findViewById(R.id.search_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEngineChosenInTheSettingsShowsInTheOverlay() {
        Ui.menu(activity, R.id.btn_setting);
        Activity settings = AppLauncher.startNext(activity);
        Ui.tap(settings.findViewById(R.id.line_senior_setting));
        Activity senior = AppLauncher.startNext(settings);
        Ui.tap(senior.findViewById(R.id.line_search_engine));
        // The settings' engine list is the first child of the dialog's content view.
        ListView engines = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Position 5 is picked; the overlay, opened afterwards, must show that engine's icon.
        engines.performItemClick(engines.getAdapter().getView(5, null, engines), 5, 5);
        senior.finish();
        // Both settings screens are finished before the overlay is opened on the browser.
        settings.finish();

        type("robolectric");
        assertEquals(R.drawable.bing, shadowOf(((ImageView) frame.findViewById(R.id.icon_change_search_engine)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void quickInputKeysCompleteTheAddress() {
        type("example");
        // The caret goes at the end, so the .com key appends.
        input.setSelection(input.length());
        Ui.tap(activity.findViewById(R.id.quick_input).findViewById(R.id.com));
        input.setSelection(0);
        Ui.tap(activity.findViewById(R.id.quick_input).findViewById(R.id.www));
        assertEquals("www.example.com", input.getText().toString());
        // Once the box holds an address, its button reads go.
        assertEquals(activity.getString(R.string.go), ((TextView) frame.findViewById(R.id.btn_search)).getText().toString());
        Ui.tap(frame.findViewById(R.id.btn_search));
        assertEquals("http://www.example.com", loaded());

        // A dotted key put over a selection after a dot, mid-address, adds no second dot.
        type("www.example.com/page");
        input.setSelection(12, 15);
        Ui.tap(activity.findViewById(R.id.quick_input).findViewById(R.id.cn));
        assertEquals("www.example.cn/page", input.getText().toString());
    }

    @Test
    public void anAddressTypedWithSpacesAroundItOpensTheSite() {
        // The spaces around the address are trimmed before it is opened.
        Ui.enter(activity, "  example.net  ");
        assertEquals("http://example.net", loaded());
    }

    @Test
    public void aCopiedAddressIsOfferedOnce() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds an address before the overlay opens, and the box is prefilled with
        // it.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "http://clip.example.com/page"));
        Ui.tap(activity.findViewById(R.id.text_url));
        assertEquals("http://clip.example.com/page", input.getText().toString());
        // Emptied, the box's button turns to cancel, which closes the overlay.
        Ui.tap(frame.findViewById(R.id.btn_clear));
        TextView button = (TextView) frame.findViewById(R.id.btn_search);
        assertEquals(activity.getString(R.string.cancel), button.getText().toString());
        Ui.tap(button);
        assertEquals(View.GONE, frame.getVisibility());
        Ui.tap(activity.findViewById(R.id.text_url));
        // Opened again, the box no longer offers the same copied address.
        assertNotEquals("http://clip.example.com/page", input.getText().toString());
    }

    @Test
    public void aCopiedLinkIsOfferedToo() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // newRawUri stores the address as a Uri rather than as text, and it is still offered.
        clipboard.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("http://clip.example.com/link")));
        Ui.tap(activity.findViewById(R.id.text_url));
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("http://clip.example.com/link", input.getText().toString());
    }
}
