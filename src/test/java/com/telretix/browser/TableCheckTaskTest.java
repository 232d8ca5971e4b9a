/*
 * Checks that a download row left by an earlier version resumes after the app restarts as an
 * update. The test writes the row straight through DownloadExecutor and sets the last-run version
 * to 0.9. It then restarts the app object in the main process and catches the DownloadService
 * start the app asks for. Finally it runs that service through DownloadTestSupport until the row's
 * status reads "200" and the file matches the copy under stubs/server/data/files.
 */
package com.telretix.browser;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.telretix.browser.download.DownloadService;
import com.telretix.browser.download.DownloadTestSupport;
import com.telretix.browser.download_refactor.data.DownloadExecutor;
import com.telretix.browser.manager.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class TableCheckTaskTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from DownloadTestSupport's reset download state, with Wi-Fi as the
        // network.
        DownloadTestSupport.reset();
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void downloadInterruptedByAnUpdateGoesOnAfterTheRestart() throws Exception {
        JuziApp app = (JuziApp) RuntimeEnvironment.getApplication();
        // The earlier version's download process was running a download when the update ended it.
        File target = new File(app.getDownloadRoot(), "vc-blockHelper.zip");
        // The row's uri points at StubServer's copy of the file; the same bytes are read from disk
        // at the end for the comparison.
        ContentValues row = new ContentValues();
        row.put("uri", System.getProperty("browser.server") + "/files/vc-blockHelper.zip");
        row.put("file", target.getPath());
        row.put("status", 192);
        DownloadExecutor.getInstance().init(app);
        DownloadExecutor.getInstance().insertItem(row);
        DownloadExecutor.getInstance().reset();
        // The last-run version is set before the restart, so the start below sees a version from
        // before the update.
        ConfigManager.getInstance().setLastRunVersion("0.9");
        // This drains service starts already recorded, so the wait below only sees starts made by
        // the restart.
        while (shadowOf(app).getNextStartedService() != null) {
            // the first run's starts
        }

        // the updated app starts in its main process
        ShadowApplication.setProcessName(app.getPackageName());
        app.onCreate();
        final Intent[] restart = new Intent[1];
        // Other services may start as well. Only a DownloadService start is kept, and polling
        // stops as soon as one is seen.
        AppLauncher.waitUntil(() -> {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null && intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                restart[0] = intent;
            }
            return restart[0] != null;
        });
        // The restart carries the only-Wi-Fi setting but no isFirstRun extra, unlike the first-run
        // start JuziAppTest checks.
        assertTrue(restart[0].hasExtra("key_only_wifi_download"));
        assertFalse(restart[0].hasExtra("isFirstRun"));

        DownloadTestSupport.startService(restart[0]);
        // The status column of row 1 is polled until it reads "200", because the transfer runs on
        // worker threads.
        AppLauncher.waitUntil(() -> "200".equals(DownloadTestSupport.row(1, "status")));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/vc-blockHelper.zip").toPath()), Files.readAllBytes(target.toPath()));
    }
}
