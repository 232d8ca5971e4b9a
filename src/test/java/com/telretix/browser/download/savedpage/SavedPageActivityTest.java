/*
 * Drives saving a page end to end. A link long-press on a page from the stub server saves it, and
 * the toolbar menu leads through DownloadActivity to SavedPageActivity. A tap on the listed row
 * opens the file in the running browser, and a long-press plus delete removes the row and its
 * files. SavedPageHelper.loadEntries is the check on disk, and each screen is built with
 * DownloadTestSupport.startNext, which skips other requested activities.
 */
package com.telretix.browser.download.savedpage;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.download.DownloadActivity;
import com.telretix.browser.download.DownloadTestSupport;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.manager.TabViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SavedPageActivityTest {

    private static WebView webView() {
        return TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
    }

    @Test
    public void savedPageIsListedOpenedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BrowserActivity browser = AppLauncher.launch();
        // The server address comes from the browser.server system property, and the test expects
        // the /home/ page served there to contain "Served by the stub server.".
        String page = System.getProperty("browser.server") + "/home/";
        TabViewManager.getInstance().getCurrentTab().loadUrl(page, 0);
        AppLauncher.idle();

        // the long-press menu of a link in the page: save page
        WebView web = webView();
        // The hit test result makes the long-press look as if it landed on an anchor, so the link
        // menu is the one that pops up; the "#top" link points back into the same page.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, page + "#top"));
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        AppLauncher.idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_save_page_ll).performClick();
        // Waits for the ".desc" file next to the saved file as well as for the single entry, so
        // both exist before the end of the test checks that both were deleted.
        AppLauncher.waitUntil(() -> SavedPageHelper.loadEntries(app).size() == 1
                && new File(SavedPageHelper.loadEntries(app).get(0).file.getPath() + ".desc").exists());
        File saved = SavedPageHelper.loadEntries(app).get(0).file;
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("Served by the stub server."));

        // menu, downloads, then the saved pages row
        browser.findViewById(R.id.tool_bar_more).performClick();
        AppLauncher.idle();
        browser.findViewById(R.id.toolbar_menu_view).findViewById(R.id.btn_download).performClick();
        DownloadActivity downloads = DownloadTestSupport.startNext(DownloadActivity.class);
        downloads.findViewById(R.id.line_saved_archive).performClick();
        SavedPageActivity list = DownloadTestSupport.startNext(SavedPageActivity.class);
        ListView listView = (ListView) list.findViewById(R.id.lv_savedpage);
        AppLauncher.waitUntil(() -> listView.getChildCount() == 1);
        listView.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        // BrowserActivity is singleTask: the running one gets the intent.
        new Instrumentation().callActivityOnNewIntent(browser, open);
        AppLauncher.idle();
        // The tab must have loaded the saved file itself, by its file: URI, not the page's web
        // address.
        assertEquals(Uri.fromFile(saved).toString(), shadowOf(webView()).getLastLoadedUrl());

        // The long click must report itself handled for the delete button to act on this row; the
        // dialog's middle button then confirms the delete.
        assertTrue(listView.getChildAt(0).performLongClick());
        list.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_middle).performClick();
        AppLauncher.idle();
        assertEquals(0, listView.getAdapter().getCount());
        assertTrue(!saved.exists() && !new File(saved.getPath() + ".desc").exists());
    }
}
