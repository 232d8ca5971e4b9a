/*
 * Drives BrowserActivity the way a user would, through AppLauncher, view clicks and raw touch
 * events. It checks the current tab's WebView through Robolectric's shadow, which records loads,
 * history moves and the installed clients instead of rendering. Page events are produced by
 * calling the WebViewClient and WebChromeClient the activity set on that shadow.
 * StopCountingWebView and FindingWebView replace the shadow for the two tests that need stop and
 * find calls recorded. Screens the browser starts are brought up with AppLauncher.startNext, and
 * intents coming back to the running browser are handed to onNewIntent. Slow work is awaited with
 * AppLauncher.waitUntil.
 */
package com.telretix.browser.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.download.DownloadTestSupport;
import com.telretix.browser.download.savedpage.SavedPageActivity;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.homepage.customlogo.CustomLogoInfo;
import com.telretix.browser.safe.ssl.SSLDialog;
import com.telretix.browser.setting.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class BrowserActivityTest {

    /**
     * This reads the current tab at call time, so after a tab is opened, switched or closed it
     * returns that tab's view.
     */
    static WebView web(BrowserActivity activity) {
        return activity.tabManager.getCurrentTab().getContent().getWebView();
    }

    /**
     * Returns the text the address bar shows, which tests compare with the loaded URL.
     */
    static String addressText(BrowserActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_url)).getText().toString();
    }

    /** Opens the search overlay from the address bar, types text and presses its button. */
    static void type(BrowserActivity activity, String text) {
        // The search overlay opens only from the address bar tap, so its edit text is filled after
        // the click.
        activity.findViewById(R.id.text_url).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        activity.findViewById(R.id.btn_search).performClick();
        // Idling runs what the button left due on the main looper before callers check the loaded
        // URL.
        AppLauncher.idle();
    }

    @Test
    public void startShowsBrowserWithHomePage() {
        BrowserActivity activity = AppLauncher.launch();
        // Once the browser is up, the welcome overlay is gone and the first tab shows the home URL
        // in both the web view and the address bar.
        assertEquals(View.GONE, activity.findViewById(R.id.welcome_root).getVisibility());
        assertEquals(JuziApp.getHomeUrl(), shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals(JuziApp.getHomeUrl(), addressText(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web).getVisibility());
    }

    /** Another app opens a web link: the manifest sends it through the launch screen to a tab. */
    @Test
    public void webLinkFromAnotherAppOpensInTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shared.example/article?id=5"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is resolved against the manifest, as another app's link would be. The component
        // is then set from the result, so AppLauncher.start can load the class by name.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        BrowserActivity activity = (BrowserActivity) AppLauncher.startNext(AppLauncher.start(link));
        assertEquals("http://shared.example/article?id=5", shadowOf(web(activity)).getLastLoadedUrl());
        // The link loads in the one existing tab; no extra tab is opened.
        assertEquals(1, activity.tabManager.getTabCount());
    }

    /**
     * The start asks for no storage, which the host's system (API 33 and later) refuses without
     * asking. A location the user refuses to a page is explained, with the way to the app's settings.
     */
    @Test
    public void startAsksNoStorageAndRefusedLocationIsExplained() {
        BrowserActivity activity = AppLauncher.launch();
        // Right after launch, no permission has been requested and no dialog is up.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
        // Calling the chrome client's geolocation prompt acts as a page asking for location. The
        // callback does nothing because only the permission flow is checked.
        shadowOf(web(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example",
                (origin, allow, retain) -> { });
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        assertFalse(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Every requested permission is answered as denied, however many were asked for.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The refusal dialog hides ll_p1 and shows ll_p2. Its OK button starts the details
        // settings for this package and dismisses the dialog.
        assertEquals(View.GONE, prompt.findViewById(R.id.ll_p1).getVisibility());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.ll_p2).getVisibility());
        prompt.findViewById(R.id.btn_ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void typedUrlOpensInCurrentTab() {
        BrowserActivity activity = AppLauncher.launch();
        type(activity, "example.com/page");
        assertEquals("http://example.com/page", shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals("http://example.com/page", addressText(activity));
        assertEquals(1, activity.tabManager.getTabCount());
        assertEquals(View.GONE, activity.findViewById(R.id.search_frame).getVisibility());
    }

    @Test
    public void typedWordSearchesWithChosenEngine() {
        BrowserActivity activity = AppLauncher.launch();
        activity.findViewById(R.id.text_url).performClick();
        activity.findViewById(R.id.icon_change_search_engine).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView engines = (ListView) picker.findViewById(R.id.list);
        // The picker's list is not laid out in tests, so populateItems builds its rows before the
        // row at index 4 is clicked.
        shadowOf(engines).populateItems();
        shadowOf(engines).performItemClick(4);
        ((EditText) activity.findViewById(R.id.edit_text)).setText("hello world");
        activity.findViewById(R.id.btn_search).performClick();
        AppLauncher.idle();
        // The assertion spells out the search URL of the engine at index 4, with the words
        // form-encoded and the space turned into +.
        assertEquals("https://www.google.com/search?q=hello+world", shadowOf(web(activity)).getLastLoadedUrl());
    }

    /** Robolectric's web view that also counts stopLoading calls. */
    @Implements(WebView.class)
    public static class StopCountingWebView extends ShadowWebView {
        /**
         * Counts stopLoading calls instead of passing them on, so the stop button's effect can be
         * asserted.
         */
        int stops;

        @Implementation
        protected void stopLoading() {
            stops++;
        }
    }

    @Test
    @Config(shadows = StopCountingWebView.class)
    public void backForwardReloadAndStopActOnTab() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web(activity);
        // Two history entries give the back and forward buttons something to act on.
        shadowOf(web).pushEntryToHistory("http://a.example/");
        shadowOf(web).pushEntryToHistory("http://b.example/");
        activity.findViewById(R.id.backward).performClick();
        // ShadowWebView counts goBack, goForward and reload itself; only stop needs the custom
        // shadow.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.findViewById(R.id.rl_forward).performClick();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        activity.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        activity.findViewById(R.id.btn_stop).performClick();
        // Shadow.extract returns the StopCountingWebView installed through the test's @Config
        // shadows.
        assertEquals(1, ((StopCountingWebView) Shadow.extract(web)).stops);
    }

    /** Robolectric's web view with a find engine: it keeps the find listener and the find calls. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * This is the listener the activity installs for match counts; tests call it directly to
         * fake the engine's answers.
         */
        WebView.FindListener listener;
        /**
         * Holds the last query passed to findAllAsync.
         */
        String text;
        /**
         * Records each findNext direction in order, with true meaning forward.
         */
        List<Boolean> steps = new ArrayList<Boolean>();
        /**
         * Set once clearMatches has run.
         */
        boolean cleared;

        @Implementation
        protected void setFindListener(WebView.FindListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void findAllAsync(String find) {
            text = find;
        }

        @Implementation
        protected void findNext(boolean forward) {
            steps.add(forward);
        }

        @Implementation
        protected void clearMatches() {
            cleared = true;
        }
    }

    @Test
    @Config(shadows = FindingWebView.class)
    public void findInPageCountsMatchesStepsAndCloses() {
        BrowserActivity activity = AppLauncher.launch();
        FindingWebView engine = (FindingWebView) Shadow.extract(web(activity));
        View bar = activity.findViewById(R.id.search_page_top);
        // The find bar opens from the menu's find item. Typing in its field alone starts the
        // search, with no button press.
        activity.findViewById(R.id.menu_search_page).performClick();
        assertTrue(bar.isShown());
        ((EditText) activity.findViewById(R.id.edit_text_search_page)).setText("lemon");
        assertEquals("lemon", engine.text);

        TextView counter = (TextView) activity.findViewById(R.id.search_page_result_tv);
        // The listener gets the zero-based active match and the total, and the counter shows the
        // match one-based: (0, 3) reads 1/3 and (1, 3) reads 2/3.
        engine.listener.onFindResultReceived(0, 3, true);
        assertEquals("1/3", counter.getText().toString());
        // At the first match, the previous button is disabled.
        assertFalse(activity.findViewById(R.id.search_page_prev_layout).isEnabled());
        activity.findViewById(R.id.search_page_next_layout).performClick();
        engine.listener.onFindResultReceived(1, 3, true);
        assertEquals("2/3", counter.getText().toString());
        activity.findViewById(R.id.search_page_prev_layout).performClick();
        // Next, then previous, was pressed, recorded as true then false.
        assertEquals(Arrays.asList(true, false), engine.steps);
        // With no matches, the counter reads 0/0, not 1/0.
        engine.listener.onFindResultReceived(0, 0, true);
        assertEquals("0/0", counter.getText().toString());

        // Closing clears the highlighted matches and hides the bar.
        activity.findViewById(R.id.tv_close_search_page).performClick();
        assertTrue(engine.cleared);
        assertFalse(bar.isShown());
    }

    @Test
    public void swipeFromLeftEdgeGoesBack() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web(activity);
        shadowOf(web).pushEntryToHistory("http://a.example/");
        shadowOf(web).pushEntryToHistory("http://b.example/");
        // The touch starts 2 px from the left edge. The move to x 150 shows the back arrow, and
        // the lift at x 400 goes back once and hides it again.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 300, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 150, 300, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_arrow_back).getVisibility());
        web.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 400, 300, 0));
        // The goBack call comes after the gesture ends, so it is awaited rather than checked at
        // once.
        AppLauncher.waitUntil(() -> shadowOf(web).getGoBackInvocations() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_arrow_back).getVisibility());
    }

    @Test
    public void progressAndTitleFollowPageEvents() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web(activity);
        // At progress 40, the bar shows and the stop button replaces refresh. At 100, the bar
        // turns INVISIBLE, not GONE, and refresh is back.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        AppLauncher.idle();
        View progress = activity.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_stop).getVisibility());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page title");
        // The title reaches the tab manager with no idling needed.
        assertEquals("Page title", activity.tabManager.getCurrentTitle());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        AppLauncher.idle();
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_refresh).getVisibility());
    }

    @Test
    public void visitedPageIsRecordedInHistory() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Started, titled and finished is the sequence a page visit produces. The history write
        // lands later, so the latest 10 items are polled for the URL with its title.
        client.onPageStarted(web, "http://visited.example/", null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Visited");
        client.onPageFinished(web, "http://visited.example/");
        AppLauncher.waitUntil(() -> {
            List<CustomLogoInfo> items = HistoryManager.getInstance().queryHistoryItems(10, false);
            for (CustomLogoInfo item : items) {
                if ("http://visited.example/".equals(item.url) && "Visited".equals(item.title)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void sslErrorIsAskedAbout() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web(activity);
        // The error is an untrusted certificate with an empty handler and no certificate. The
        // answer is a start of SSLDialog, recorded on the application's shadow rather than the
        // activity's.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://bad.example/"));
        assertEquals(SSLDialog.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void httpAuthOkProceedsWithTypedLogin() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web(activity);
        final String[] login = new String[2];
        // The handler only records what proceed receives. This shows the dialog's middle button
        // passes on the typed user name and password.
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                login[0] = username;
                login[1] = password;
            }
        }, "auth.example", "realm");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.username)).setText("ann");
        ((EditText) dialog.findViewById(R.id.password)).setText("secret");
        dialog.findViewById(R.id.common_btn_middle).performClick();
        assertEquals("ann", login[0]);
        assertEquals("secret", login[1]);
    }

    @Test
    public void tabsSwitchAndCloseInMultiWindow() {
        BrowserActivity activity = AppLauncher.launch();
        activity.tabManager.openInNewTab("http://second.example/", false, true);
        // The multi-window view lays out one card per tab in id_container.
        activity.findViewById(R.id.rl_multiwindow).performClick();
        AppLauncher.idle();
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.id_container);
        assertEquals(2, pages.getChildCount());
        // The last tab is on top: the second card is the first (home) tab.
        View first = pages.getChildAt(1);
        // A down and an up at the same point act as a tap on the card, which switches to the home
        // tab at index 0.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        AppLauncher.idle();
        assertEquals(0, activity.tabManager.getCurrentTabIndex());
        assertEquals(JuziApp.getHomeUrl(), addressText(activity));

        activity.findViewById(R.id.rl_multiwindow).performClick();
        AppLauncher.idle();
        // Closing the card at index 1 closes the home tab and leaves the second tab current. The
        // close finishes later, so the tab count is awaited.
        pages.getChildAt(1).findViewById(R.id.close).performClick();
        AppLauncher.waitUntil(() -> activity.tabManager.getTabCount() == 1);
        assertEquals("http://second.example/", shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals("http://second.example/", addressText(activity));
    }

    @Test
    public void savedPageOpensInNewTab() throws Exception {
        BrowserActivity activity = AppLauncher.launch();
        // SavedPageActivity lists the files under files/savedpage. populateItems lays out its list
        // so the first row can be clicked.
        File page = new File(activity.getFilesDir(), "savedpage/Saved.html");
        page.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(page)) {
            writer.write("<html><body>saved</body></html>");
        }
        Activity list = AppLauncher.start(new Intent(activity, SavedPageActivity.class));
        ListView entries = (ListView) list.findViewById(R.id.lv_savedpage);
        shadowOf(entries).populateItems();
        entries.getChildAt(0).performClick();
        // The browser is singleTask: the running screen gets the intent.
        activity.onNewIntent(shadowOf(list).getNextStartedActivity());
        // The saved page opens as a second tab, loaded from its file URI.
        assertEquals(2, activity.tabManager.getTabCount());
        assertEquals(Uri.fromFile(page).toString(), shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void qrScannerResultIsSearched() throws Exception {
        BrowserActivity activity = AppLauncher.launch();
        activity.findViewById(R.id.btn_qrcode).performClick();
        Activity scanner = AppLauncher.startNext(activity);
        // The scanner's camera field is read by reflection, because the frame must match the
        // opened camera's preview size.
        Field field = scanner.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // invokePreviewCallback delivers the built frame as if the camera had taken it. The
        // decoded text then shows in result_text.
        shadowOf(camera).invokePreviewCallback(frame("http://scanned.example/", size.width, size.height));
        assertEquals("http://scanned.example/",
                ((TextView) scanner.findViewById(R.id.result_text)).getText().toString());
        scanner.findViewById(R.id.btn_search).performClick();
        // The scanner's search starts the browser. Handing that intent to onNewIntent loads the
        // text in the current tab, without adding a tab.
        activity.onNewIntent(shadowOf(scanner).getNextStartedActivity());
        AppLauncher.idle();
        assertEquals(1, activity.tabManager.getTabCount());
        assertEquals("http://scanned.example/", shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals("http://scanned.example/", addressText(activity));
    }

    /** A camera preview frame (NV21) showing a QR code of text in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // Worked example: a 640x480 preview gives side 480*3/4 = 360. The buffer is 640*480*3/2 =
        // 460800 bytes, and the code's top-left corner sits at (140, 60).
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size Y plane followed by a half-size interleaved chroma plane, hence 3/2
        // bytes per pixel.
        byte[] data = new byte[width * height * 3 / 2];
        // 0xff everywhere gives a white background. Only Y bytes are then set to 0 for the code's
        // dark modules.
        Arrays.fill(data, (byte) 0xff);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    // This is the row-major Y index: row top+y times the width, plus column
                    // left+x.
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }

    @Test
    public void siteQrCodeIsSaved() {
        BrowserActivity activity = AppLauncher.launch();
        // The QR-code item sits on the menu's functions page. The screen it starts gets the
        // current URL as its URL extra.
        activity.findViewById(R.id.rl_menu).performClick();
        activity.findViewById(R.id.btn_function).performClick();
        activity.findViewById(R.id.btn_create_qrcode).performClick();
        Activity qrcode = AppLauncher.startNext(activity);
        assertEquals(JuziApp.getHomeUrl(), qrcode.getIntent().getStringExtra("URL"));
        assertTrue(((ImageView) qrcode.findViewById(R.id.webSite_qrcode_iv)).getDrawable() != null);
        File dir = new File(JuziApp.getInstance().getImageDir());
        // The image folder may not exist before the first save, so the count starts at 0 then. One
        // save must add exactly one file.
        int before = dir.exists() ? dir.list().length : 0;
        qrcode.findViewById(R.id.qrcode_save_layout).performClick();
        assertEquals(before + 1, dir.list().length);
    }

    @Test
    public void newTabFromMultiWindowShowsHomeSearch() {
        BrowserActivity activity = AppLauncher.launch();
        // new_tab adds a tab and makes it current at index 1. That tab shows the home screen, not
        // a web view, until something is searched.
        activity.findViewById(R.id.rl_multiwindow).performClick();
        AppLauncher.idle();
        activity.findViewById(R.id.new_tab).performClick();
        AppLauncher.waitUntil(() -> activity.tabManager.getTabCount() == 2);
        assertEquals(1, activity.tabManager.getCurrentTabIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.web).getVisibility());
        activity.findViewById(R.id.tv_search_box).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("home.example");
        activity.findViewById(R.id.btn_search).performClick();
        AppLauncher.idle();
        assertEquals("http://home.example", shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.home).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web).getVisibility());
        assertEquals("http://home.example", addressText(activity));
    }

    @Test
    public void backKeyClosesOverlayThenGoesBackThenAsksToExit() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web(activity);
        // The same back event is sent three times. Each press does the first thing that applies:
        // close the search overlay, then go back in history, then show the exit dialog.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.findViewById(R.id.text_url).performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, activity.findViewById(R.id.search_frame).getVisibility());
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        shadowOf(web).pushEntryToHistory("http://a.example/");
        shadowOf(web).pushEntryToHistory("http://b.example/");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Confirming with the dialog's middle button finishes the activity.
        exit.findViewById(R.id.common_btn_middle).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noImageModeBlocksImagesInEveryTab() {
        BrowserActivity activity = AppLauncher.launch();
        WebView first = web(activity);
        // A second tab exists before the mode is switched, so the setting has to reach tabs
        // already open.
        activity.tabManager.openInNewTab("http://second.example/", false, true);
        WebView second = web(activity);
        activity.findViewById(R.id.rl_menu).performClick();
        activity.findViewById(R.id.btn_function).performClick();
        activity.findViewById(R.id.btn_no_img_mode).performClick();
        // Always-on no-image mode sets getBlockNetworkImage on each open web view; the change is
        // polled for both tabs.
        activity.findViewById(R.id.item_on_img_always).performClick();
        AppLauncher.waitUntil(() -> first.getSettings().getBlockNetworkImage() && second.getSettings().getBlockNetworkImage());
        // A tab opened after the switch starts with images blocked too.
        activity.tabManager.openInNewTab("http://third.example/", false, true);
        assertTrue(web(activity).getSettings().getBlockNetworkImage());
    }

    /**
     * A few seconds after the start the backend turns the float card on: it shows its image and a
     * tap opens its page. At the next start it asks for the day's points; its module switch hides it.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void floatCardFollowsBackendAndModuleSwitchAndOpensItsPage() {
        BrowserActivity activity = AppLauncher.launch();
        View card = activity.findViewById(R.id.floatview);
        // The card stays hidden until the backend's answer turns it on, which comes a few seconds
        // after launch.
        AppLauncher.waitUntil(() -> card.getVisibility() == View.VISIBLE);
        // A tap on the card at (20, 200) loads StubServer's /mission/ page with a token in the
        // current tab.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 200, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 200, 0));
        assertTrue(shadowOf(web(activity)).getLastLoadedUrl().startsWith(System.getProperty("browser.server") + "/mission/?token="));

        // Requests are cleared and onCreate runs again before a fresh launch. So the /point
        // request with an osType field that is awaited comes from the next start.
        StubServer.clearReceived();
        ((JuziApp) RuntimeEnvironment.getApplication()).onCreate();
        BrowserActivity next = AppLauncher.launch();
        AppLauncher.waitUntil(() -> StubServer.received().stream().anyMatch(r -> r.path.equals("/point") && r.body.contains("osType")));
        View nextCard = next.findViewById(R.id.floatview);
        assertEquals(View.VISIBLE, nextCard.getVisibility());
        Screens.passRepeatGuard();
        // The settings screen, then its module manager, is opened from the new browser. The float
        // module entry there switches the card off.
        Activity modules = Screens.open(Screens.open(next, R.id.btn_setting), R.id.line_module_manager);
        modules.findViewById(R.id.line_module_float).performClick();
        // Half a second of main-looper time lets the switch reach the browser's card before its
        // visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, nextCard.getVisibility());
    }

    @Test
    public void smartNoImageBlocksImagesOnlyOffWifi() {
        // The network is mobile before launch, so smart mode blocks images in the open tab once
        // chosen.
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        BrowserActivity activity = AppLauncher.launch();
        WebView first = web(activity);
        activity.findViewById(R.id.rl_menu).performClick();
        activity.findViewById(R.id.btn_function).performClick();
        activity.findViewById(R.id.btn_no_img_mode).performClick();
        activity.findViewById(R.id.item_on_img_smart).performClick();
        AppLauncher.waitUntil(() -> first.getSettings().getBlockNetworkImage());
        // After the network switches to Wi-Fi, a newly opened tab loads images.
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        activity.tabManager.openInNewTab("http://second.example/", false, true);
        assertFalse(web(activity).getSettings().getBlockNetworkImage());
    }
}
