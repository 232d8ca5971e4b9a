/*
 * Checks the menu that a long press on a page opens for a link and for an image, under
 * Robolectric. setUp opens the stub server's home page, whose base address comes from the
 * browser.server system property. press fakes the web view's hit-test result, calls its long-click
 * listener, checks the popup and taps one item, which must close the popup. The tests then check
 * tabs, the clipboard, the saved files, started intents and the started download service.
 */
package com.telretix.browser.view;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.download.DownloadInfo;
import com.telretix.browser.download.DownloadService;
import com.telretix.browser.manager.TabViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menus of a long press on a page's link or image. */
@RunWith(AppTestRunner.class)
public class LongPressMenuTest {

    private static final String LINK = "http://example.com/linked";
    private static final String IMAGE = "http://example.com/picture.jpg";

    private BrowserActivity activity;
    private WebView webView;
    private Application app;

    @Before
    public void setUp() {
        Ui.newApp();
        app = RuntimeEnvironment.getApplication();
        activity = AppLauncher.launch();
        webView = Ui.open(activity, System.getProperty("browser.server") + "/home/");
    }

    /** Long-presses the page over a link or an image and taps an item of the menu that opens. */
    private void press(int type, String target, int item) {
        // The hit-test type decides whether the link menu or the image menu opens; target is the
        // link or image address.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, target));
        // The web engine hands a long press to the view's long-click listener.
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        Ui.settle();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(Color.WHITE, ((ColorDrawable) menu.getBackground()).getColor());
        Ui.tap(menu.getContentView().findViewById(item));
        // Every item tapped through press must close the menu.
        assertFalse(menu.isShowing());
    }

    @Test
    public void linkOpensInANewTabOrBehind() {
        // Opening behind keeps the current tab, index 0, in front.
        press(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK, R.id.item_open_back_ll);
        assertEquals(2, TabViewManager.getInstance().getTabCount());
        assertEquals(0, TabViewManager.getInstance().getCurrentTabIndex());
        press(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK, R.id.item_open_new_ll);
        // Opening new adds a third tab at index 2, brings it to front and loads the link, and the
        // tab counter shows 3.
        assertEquals(3, TabViewManager.getInstance().getTabCount());
        assertEquals(2, TabViewManager.getInstance().getCurrentTabIndex());
        assertEquals(LINK, shadowOf(Ui.webView()).getLastLoadedUrl());
        assertEquals("3", ((TextView) activity.findViewById(R.id.multiwindow_size)).getText().toString());
    }

    @Test
    public void linkIsCopiedFromAMenuWithoutImageItems() {
        press(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK, R.id.item_copy_link_ll);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The latest popup is still the link menu just used. findViewById returns null, so the
        // image items are not in its layout at all, not just hidden.
        View items = shadowOf(app).getLatestPopupWindow().getContentView();
        assertNull(items.findViewById(R.id.item_view_img_ll));
        assertNull(items.findViewById(R.id.item_share_img_ll));
        assertNull(items.findViewById(R.id.item_download_img_ll));
    }

    @Test
    public void pageIsSaved() throws Exception {
        press(WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK, R.id.item_save_page_ll);
        File dir = new File(app.getFilesDir(), "savedpage");
        // Polled until the folder holds exactly two entries, one of which ends in .html.
        AppLauncher.waitUntil(() -> dir.list() != null && dir.list().length == 2);
        File page = dir.listFiles((d, name) -> name.endsWith(".html"))[0];
        // The saved page must match the stub server's home page exactly. The file is read from the
        // stubs folder, relative to the working directory.
        String home = new String(Files.readAllBytes(new File("stubs/server/data/home.html").toPath()), StandardCharsets.UTF_8);
        assertEquals(home, new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void imageIsShared() {
        press(WebView.HitTestResult.IMAGE_TYPE, IMAGE, R.id.item_share_img_ll);
        // getNextStartedActivity takes the chooser off the queue of started activities.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(IMAGE));
    }

    @Test
    public void imageIsViewedInTheTab() {
        press(WebView.HitTestResult.IMAGE_TYPE, IMAGE, R.id.item_view_img_ll);
        // Viewing loads the image address in the same web view rather than in a new tab.
        assertEquals(IMAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void imageIsDownloaded() {
        press(WebView.HitTestResult.IMAGE_TYPE, IMAGE, R.id.item_download_img_ll);
        Intent service = shadowOf(app).getNextStartedService();
        // The download service is also started when the app starts, without a download.
        while (!service.hasExtra("DownloadInfo")) {
            service = shadowOf(app).getNextStartedService();
        }
        // Once found by its extra, the intent must target the download service.
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        DownloadInfo info = (DownloadInfo) service.getSerializableExtra("DownloadInfo");
        assertEquals(IMAGE, info.url);
        // The download is marked with type "image".
        assertEquals("image", service.getStringExtra("type"));
    }
}
