package com.telretix.browser.view;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.bookmark.BookmarkActivity;
import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.download.DownloadActivity;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.setting.SettingActivity;
import com.telretix.browser.usercenter.UsercenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu, opened from the address bar's "more" button. */
@RunWith(AppTestRunner.class)
public class ToolbarMenuViewTest {

    @Before
    public void setUp() {
        Ui.newApp();
    }

    @Test
    public void shareSendsThePageThroughTheChooser() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.open(activity, "http://example.com/news");
        Ui.menu(activity, R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://example.com/news"));
    }

    @Test
    public void refreshReloadsThePage() {
        BrowserActivity activity = AppLauncher.launch();
        WebView webView = Ui.open(activity, "http://example.com/news");
        Ui.menu(activity, R.id.btn_refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void quitEndsTheBrowser() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.menu(activity, R.id.btn_quit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitWithExitClearForgetsWhatWasSeen() {
        BrowserActivity activity = AppLauncher.launch();
        ConfigManager.getInstance().setExitClear(true);
        Ui.enter(activity, "weather");
        Ui.menu(activity, R.id.btn_quit);
        assertTrue(activity.isFinishing());
        assertEquals(Collections.emptyList(), Ui.searchHistory());
    }

    @Test
    public void addFavouriteStoresTheCurrentPage() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.open(activity, "http://example.com/fav");
        Ui.menu(activity, R.id.btn_add_favorite);
        Activity editor = AppLauncher.startNext(activity);
        Ui.tap(editor.findViewById(R.id.common_tv_setting));
        AppLauncher.waitUntil(() -> BookmarkManager.getInstance().isUrlExist("http://example.com/fav"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void itemsOpenTheirScreens() {
        BrowserActivity activity = AppLauncher.launch();
        int[] items = {R.id.btn_setting, R.id.btn_favorite, R.id.btn_download, R.id.menu_logo};
        Class<?>[] screens = {SettingActivity.class, BookmarkActivity.class, DownloadActivity.class,
                UsercenterActivity.class};
        for (int i = 0; i < items.length; i++) {
            Ui.menu(activity, items[i]);
            Activity screen = AppLauncher.startNext(activity);
            assertEquals(screens[i], screen.getClass());
            screen.finish();
        }
    }
}
