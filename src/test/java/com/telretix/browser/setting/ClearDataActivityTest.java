/*
 * Drives the clear-data screen reached through settings and senior settings. It checks that
 * cookies, history, the cache, downloads with their files and the clear-on-exit option each remove
 * what they name. Confirmations go through the dialog's middle button and cancellations through
 * its left one. History counts are read only after draining the app's serial worker, so queued
 * writes and clears are counted.
 */
package com.telretix.browser.setting;

import android.content.ContentValues;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.download_refactor.data.DownloadExecutor;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.homepage.customlogo.LogoManager;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.LongSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ClearDataActivityTest {

    /**
     * The same path a user taps: settings, then senior settings, then clear data.
     */
    private static ClearDataActivity openClearData(SettingActivity settings) {
        return (ClearDataActivity) Screens.open(Screens.open(settings, R.id.line_senior_setting), R.id.line_clear_data);
    }

    /**
     * Clicking a row opens a confirmation dialog, and its middle button confirms.
     */
    private static void confirm(ClearDataActivity clear, int rowId) {
        clear.findViewById(rowId).performClick();
        Screens.latestDialog().findViewById(R.id.common_btn_middle).performClick();
    }

    /** Waits until what was queued on the app's serial worker before now has run. */
    private static void drainWorker() {
        final AtomicBoolean done = new AtomicBoolean();
        ThreadManager.post(() -> done.set(true));
        AppLauncher.waitUntil(done::get);
    }

    /**
     * Drains the worker first so that any history work still queued there is counted; up to 100
     * items are read.
     */
    private static int historyCount() {
        drainWorker();
        return HistoryManager.getInstance().queryHistoryItems(100, false).size();
    }

    private static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // 2048 bytes make the cache folder non-empty, so the size label shows something other than
        // "0B" before clearing.
        out.write(new byte[2048]);
        out.close();
        return file;
    }

    @Test
    public void cookiesAreCleared() {
        SettingActivity settings = Screens.openSettings();
        CookieManager.getInstance().setCookie("http://example.com/", "sid=1");
        confirm(openClearData(settings), R.id.line_clear_cookie);
        assertNull(CookieManager.getInstance().getCookie("http://example.com/"));
    }

    @Test
    public void clearAllRemovesHistorySearchesAndCache() throws IOException {
        SettingActivity settings = Screens.openSettings();
        HistoryManager.getInstance().addHistory("http://example.com/", "Example", 1);
        File cached = file(settings.getCacheDir(), "page.cache");
        assertEquals(1, historyCount());
        ClearDataActivity clear = openClearData(settings);
        // The cache size is non-zero before clearing, so the "0B" shown afterwards proves the
        // clear.
        assertFalse("0B".equals(((TextView) clear.findViewById(R.id.cache_size)).getText().toString()));

        confirm(clear, R.id.line_clear_all);
        assertEquals(0, historyCount());
        assertFalse(cached.exists());
        assertEquals("0B", ((TextView) clear.findViewById(R.id.cache_size)).getText().toString());
    }

    /**
     * A cancelled cache clear reports nothing; a confirmed one reports once and clears the cache
     * even when the custom logo folder is gone.
     */
    @Test
    public void cacheClearIsReportedOnlyWhenConfirmedAndNeedsNoLogoFolder() {
        SettingActivity settings = Screens.openSettings();
        File logoDir = new File(LogoManager.getLogoDir());
        // The test waits until the app has filled the logo folder before deleting it, so the app's
        // own filling does not recreate it afterwards.
        AppLauncher.waitUntil(() -> new File(logoDir, "www.youku.com").exists());
        FileUtils.deleteDir(logoDir);
        ClearDataActivity clear = openClearData(settings);
        // Only requests received from here on are counted.
        StubServer.clearReceived();
        // Counts the server requests whose Setting_empty query value reports a confirmed cache
        // clear.
        LongSupplier reported = () -> StubServer.received().stream()
                .filter(r -> "Setting_emptycache_ok".equals(r.query.get("Setting_empty"))).count();

        clear.findViewById(R.id.line_clear_cache).performClick();
        // The left button cancels this first attempt, which must send no report.
        Screens.latestDialog().findViewById(R.id.common_btn_left).performClick();
        confirm(clear, R.id.line_clear_cache);
        assertEquals("0B", ((TextView) clear.findViewById(R.id.cache_size)).getText().toString());
        AppLauncher.waitUntil(() -> reported.getAsLong() > 0);
        // Once a report has arrived, exactly one is expected: the cancelled attempt sent none and
        // the confirmed one sent one.
        assertEquals(1, reported.getAsLong());
    }

    @Test
    public void downloadsAreClearedWithTheirFiles() throws IOException {
        SettingActivity settings = Screens.openSettings();
        File downloaded = file(settings.getExternalFilesDir(null), "a.apk");
        // The executor is initialised with a context before a row is inserted.
        DownloadExecutor.getInstance().init(settings);
        ContentValues row = new ContentValues();
        row.put("uri", "http://example.com/a.apk");
        row.put("file", downloaded.getAbsolutePath());
        // The row ties the download to the file on disk, so clearing downloads can find and remove
        // that file.
        DownloadExecutor.getInstance().insertItem(row);

        ClearDataActivity clear = openClearData(settings);
        clear.findViewById(R.id.line_clear_download).performClick();
        android.app.Dialog dialog = Screens.latestDialog();
        // The dialog's content row is clicked before confirming, and the wait below expects the
        // downloaded file itself to be removed.
        dialog.findViewById(R.id.tv_content).performClick();
        dialog.findViewById(R.id.common_btn_middle).performClick();
        AppLauncher.waitUntil(() -> !downloaded.exists());
    }

    @Test
    public void clearOnExitClearsHistoryWhenTheBrowserQuits() {
        SettingActivity settings = Screens.openSettings();
        // The browser screen that is still open behind settings is the one quit below.
        BrowserActivity browser = (BrowserActivity) com.telretix.browser.manager.TabViewManager.getInstance().getActivity();
        HistoryManager.getInstance().addHistory("http://example.com/", "Example", 1);
        ClearDataActivity clear = openClearData(settings);
        clear.findViewById(R.id.line_exit_clear).performClick();
        // The option is stored in the background, so the test waits for the flag.
        AppLauncher.waitUntil(ConfigManager.getInstance()::isExitClear);
        // Switching the option on does not clear anything by itself; the history entry is still
        // there.
        assertEquals(1, historyCount());

        Screens.passRepeatGuard();
        browser.findViewById(R.id.btn_quit).performClick();
        AppLauncher.idle();
        assertTrue(browser.isFinishing());
        // History is cleared only after the browser quits, and in the background, so the test
        // waits for the count to reach 0.
        AppLauncher.waitUntil(() -> historyCount() == 0);
    }
}
