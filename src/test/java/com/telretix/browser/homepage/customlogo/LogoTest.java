package com.telretix.browser.homepage.customlogo;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.history.DataScreens;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.setting.Screens;
import com.ixnovel.browser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The logo grid (LogoListLayout) under the home page's search box and its editor (EditLogoView)
 * over the browser, as the launched browser shows them.
 */
@RunWith(AppTestRunner.class)
public class LogoTest {

    private BrowserActivity browser;
    private LogoListLayout grid;
    private EditLogoView editor;

    @Before
    public void launchAsFirstRun() throws Exception {
        // the logo store is a process-wide singleton: each test starts as a first run
        forgetStore();
        browser = AppLauncher.launch();
        grid = (LogoListLayout) browser.findViewById(R.id.content);
        editor = (EditLogoView) browser.findViewById(R.id.editlogo_view);
    }

    /** A first run lists the seven default sites and the add tile; a tap opens its site. */
    @Test
    public void defaultLogosListedAndOpened() {
        List<LogoItem> tiles = tiles();
        assertEquals(8, tiles.size());
        assertEquals("\u767e\u5ea6", title(tiles.get(0)));
        assertEquals("\u6dfb\u52a0", title(tiles.get(7)));

        tiles.get(0).performClick();
        WebView webView = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        assertEquals(browser.getString(R.string.url_baidu), shadowOf(webView).getLastLoadedUrl());
    }

    /** Switched off in the module manager, the grid is gone when the browser shows again. */
    @Test
    public void logosSwitchedOffHideTheGrid() {
        assertEquals(View.VISIBLE, browser.findViewById(R.id.home_scroll_view).getVisibility());
        ConfigManager.getInstance().setCardLogosEnabled(false);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(browser);
        assertEquals(View.GONE, browser.findViewById(R.id.home_scroll_view).getVisibility());
    }

    /**
     * The add tile opens the add-site panel: its recommended list and its categories come from the
     * server; adding a recommended site puts it on the home page; a category lists its sites.
     */
    @Test
    public void siteAddedFromServerLists() {
        tiles().get(7).performClick();
        AppLauncher.idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.view_custom_navi).getVisibility());

        final ListView recommended = (ListView) editor.findViewById(R.id.recommend_list);
        AppLauncher.waitUntil(() -> recommended.getAdapter().getCount() == 4 && recommended.getChildCount() == 4);
        RecommendItem sohu = (RecommendItem) recommended.getChildAt(3);
        assertEquals("http://m.sohu.com/", sohu.itemInfo.url);
        assertTrue(((RecommendItem) recommended.getChildAt(0)).findViewById(R.id.btn_add).isSelected());
        DataScreens.tap(sohu.findViewById(R.id.btn_add));
        assertEquals(8, LogoManager.getInstance().getLogoCount());
        AppLauncher.waitUntil(() -> tiles().size() == 9);
        assertEquals("\u641c\u72d0", title(tiles().get(7)));

        final GridView categories = (GridView) editor.findViewById(R.id.classify_list);
        AppLauncher.waitUntil(() -> categories.getChildCount() == 2);
        categories.getChildAt(0).performClick();
        final ListView sites = (ListView) editor.findViewById(R.id.classify_recommend_list);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.view_navigate_list).getVisibility());
        AppLauncher.waitUntil(() -> sites.getAdapter() != null && sites.getAdapter().getCount() == 2);
        assertEquals("http://sina.cn/", ((CustomLogoInfo) sites.getAdapter().getItem(0)).url);

        List<String> asked = new ArrayList<String>();
        for (StubServer.Received r : StubServer.received()) {
            asked.add(r.query.get("type") + (r.query.containsKey("id") ? r.query.get("id") : ""));
        }
        assertTrue(asked.toString(), asked.contains("webrecommend") && asked.contains("sort") && asked.contains("data1"));

        // opened again, the panel shows the lists it keeps at once, while asking the server anew
        editor.findViewById(R.id.custom_navi_title_bar).findViewById(R.id.common_img_back).performClick();
        tiles().get(8).performClick();
        assertEquals(4, recommended.getAdapter().getCount());
        assertEquals(2, categories.getAdapter().getCount());
    }

    /** The panel's custom page adds a typed site, reports it to the server and closes. */
    @Test
    public void siteAddedByHand() {
        tiles().get(7).performClick();
        DataScreens.withText(editor, browser.getString(R.string.url_custom)).performClick();
        AppLauncher.idle();
        editor.findViewById(R.id.line_custom_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("Example");
        ((EditText) dialog.findViewById(R.id.et_url)).setText("www.example.com");
        dialog.findViewById(R.id.tv_add).performClick();

        assertTrue(LogoManager.getInstance().isAdded("www.example.com"));
        assertEquals(View.GONE, editor.findViewById(R.id.view_custom_navi).getVisibility());
        AppLauncher.waitUntil(() -> tiles().size() == 9);
        AppLauncher.waitUntil(() -> received("logoLink") != null);
        assertEquals("www.example.com", received("logoLink").query.get("url"));
    }

    /**
     * In edit mode a logo's delete mark takes it off the grid and out of the store; the add tile of
     * a full grid, which only told the limit, opens the add-site panel again.
     */
    @Test
    public void logoDeletedInEditMode() throws Exception {
        for (int i = 8; i <= 20; i++) {
            LogoManager.getInstance().addLogo(-1, "Site " + i, "http://site" + i + ".example.com/");
        }
        tiles().get(0).performLongClick();
        AppLauncher.idle();
        GridView cells = (GridView) editor.findViewById(R.id.grid_edit_logo);
        cells.performItemClick(null, 20, 20);
        assertEquals(View.GONE, editor.findViewById(R.id.view_custom_navi).getVisibility());

        assertEquals(View.GONE, tiles().get(0).findViewById(R.id.delete).getVisibility());
        cells.getChildAt(1).findViewById(R.id.delete).performClick();
        AppLauncher.idle();
        assertEquals(20, tiles().size());
        assertEquals("\u65b0\u6d6a", title(tiles().get(1)));
        cells.performItemClick(null, 19, 19);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.view_custom_navi).getVisibility());

        forgetStore();
        assertEquals(19, LogoManager.getInstance().getLogoCount());
        assertTrue(!LogoManager.getInstance().isAdded(browser.getString(R.string.url_hao123)));
    }

    /** The grid and editor of a browser screen that has closed follow no more logo changes; the shown screen's do. */
    @Test
    public void closedBrowserNoLongerFollowsLogoChanges() {
        BrowserActivity closed = (BrowserActivity) Screens.start(browser.getIntent());
        ViewGroup closedGrid = (ViewGroup) closed.findViewById(R.id.content);
        GridView closedCells = (GridView) closed.findViewById(R.id.editlogo_view).findViewById(R.id.grid_edit_logo);
        int cells = closedCells.getAdapter().getCount();
        Screens.close(closed);

        LogoManager.getInstance().addLogo(-1, "Example", "http://example.com/");
        assertEquals(9, tiles().size());
        assertEquals(2, closedGrid.getChildCount());
        assertEquals(cells, closedCells.getAdapter().getCount());
    }

    /** Drops the store singleton, as a restart does: the next use reads its file. */
    private static void forgetStore() throws Exception {
        java.lang.reflect.Field instance = LogoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static StubServer.Received received(String type) {
        for (StubServer.Received r : StubServer.received()) {
            if (type.equals(r.query.get("type"))) {
                return r;
            }
        }
        return null;
    }

    private List<LogoItem> tiles() {
        AppLauncher.idle();
        List<LogoItem> tiles = new ArrayList<LogoItem>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                tiles.add((LogoItem) row.getChildAt(i));
            }
        }
        return tiles;
    }

    private static String title(LogoItem tile) {
        return ((android.widget.TextView) tile.findViewById(R.id.tv_logo)).getText().toString();
    }
}
