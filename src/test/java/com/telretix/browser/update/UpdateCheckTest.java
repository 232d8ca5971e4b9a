package com.telretix.browser.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.WebTestSupport;
import com.telretix.browser.download.DownloadTestSupport;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.setting.Screens;
import com.telretix.browser.utils.SecurityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UpdateCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void onWifi() {
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Settings, advanced, version: the server's newer version is offered, fetched and installed;
     * checked by hand, also on mobile data.
     */
    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        Activity senior = Screens.open(Screens.openSettings(), R.id.line_senior_setting);
        senior.findViewById(R.id.line_version).performClick();
        Dialog checking = ShadowDialog.getLatestDialog();
        AppLauncher.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertFalse(checking.isShowing());
        CommonDialog offer = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(app.getString(R.string.update_tips), text(offer, R.id.common_txt_title));
        assertEquals("1.1.0: faster pages, fewer ads", text(offer, R.id.common_txt_content));

        offer.findViewById(R.id.common_btn_middle).performClick();
        Intent start = WebTestSupport.startedService(UpdateService.class);
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        AppLauncher.waitUntil(() -> shadowOf(dm).getRequestCount() == 1);

        // the system's download provider fetches the file and tells the app
        DownloadManager.Request request = shadowOf(dm).getRequest(service.downloadId);
        Uri source = shadowOf(request).getUri();
        try (InputStream in = new URL(source.toString()).openStream();
             FileOutputStream out = new FileOutputStream(shadowOf(request).getDestination().getPath())) {
            in.transferTo(out);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, service.downloadId));
        AppLauncher.idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("DzBrowser_update/DzBrowser_1.1.0.apk"));

        // checked again once the file is there: its ok installs it without a new download
        ShadowDialog.reset();
        senior.findViewById(R.id.line_version).performClick();
        AppLauncher.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_middle).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * The start checks the server by itself. On mobile data it offers nothing, but takes the
     * server's home page (the Home button's) and welcome image. On Wi-Fi the browser screen offers
     * the newer version a few seconds later, until the user has said "later" twice; the check by
     * hand still offers it then.
     */
    @Test
    public void startChecksServerAndOffersUntilDeclinedTwice() throws Exception {
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // What an earlier test's check stored or still delivers is not this start's.
        ConfigManager.getInstance().setStringByKey("homeurl", "");
        BrowserActivity activity = AppLauncher.launch();
        AppLauncher.waitUntil(() -> ConfigManager.getInstance().getStringByKey("homeurl").endsWith("&ch=server"));
        File welcome = new File(JuziApp.getInstance().buildConfigPath("Welcome", "welcome.png"));
        AppLauncher.waitUntil(welcome::exists);
        assertEquals(md5OnServer("welcome.png"), SecurityUtil.fileMd5Hex(welcome.getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.rl_home).performClick();
        assertEquals(System.getProperty("browser.server") + "/home/?mp=android&ch=server&ver=1.0.0",
                shadowOf(TabViewManager.getInstance().getCurrentTab().getContent().getWebView()).getLastLoadedUrl());

        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        for (int start = 0; start < 2; start++) {
            AppLauncher.launch();
            AppLauncher.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
            CommonDialog offer = (CommonDialog) ShadowDialog.getLatestDialog();
            assertEquals("1.1.0: faster pages, fewer ads", text(offer, R.id.common_txt_content));
            offer.findViewById(R.id.common_btn_left).performClick();
            ShadowDialog.reset();
        }
        ConfigManager.getInstance().setStringByKey("homeurl", "");
        AppLauncher.launch();
        AppLauncher.waitUntil(() -> !ConfigManager.getInstance().getStringByKey("homeurl").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowDialog.getLatestDialog());

        Screens.open(Screens.openSettings(), R.id.line_senior_setting).findViewById(R.id.line_version).performClick();
        AppLauncher.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
    }

    /**
     * The rules of the automatic check (no dialog to tell): only a newer version is offered; a
     * forced one also on mobile data, and it can't be dismissed.
     */
    @Test
    public void offerFollowsVersionAndForce() {
        // The start's own check finds the server's 1.1.0 declined twice: only the entries given here are offered.
        ConfigManager.getInstance().setVersionUpdateCheck("1.1.0", 2);
        Activity activity = AppLauncher.launch();
        assertTrue(offered(activity, "1.0.1", 0));
        assertFalse(offered(activity, "1.0", 0));
        assertFalse(offered(activity, "0.10.0", 0));

        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(offered(activity, "1.0.1", 1));
        CommonDialog forced = (CommonDialog) ShadowDialog.getLatestDialog();
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    /** Hands the server's update entry to the automatic check and tells whether an update dialog came. */
    private static boolean offered(Activity activity, String version, int force) {
        ShadowDialog.reset();
        UpdateHandler.handleServerResponse("{\"tag\":\"update\",\"ver\":\"" + version + "\",\"md5\":\"0\","
                + "\"file\":\"http://localhost/DzBrowser.apk\",\"force\":" + force + "}", activity, null);
        // The offer comes 3 s after the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }


    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String md5OnServer(String name) throws Exception {
        File copy = File.createTempFile("server", name);
        try (InputStream in = new URL(System.getProperty("browser.server") + "/files/" + name).openStream();
             FileOutputStream out = new FileOutputStream(copy)) {
            in.transferTo(out);
        }
        return SecurityUtil.fileMd5Hex(copy.getPath());
    }
}
