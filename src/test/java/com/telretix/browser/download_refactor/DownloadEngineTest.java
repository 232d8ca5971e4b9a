/*
 * Feeds tasks straight to DownloadManager2 and reads the results from download_db. Each test gets
 * fresh singletons, Wi-Fi as the active network and the DownloadService process started before a
 * local TestFileServer goes up. It then waits on the status column of the task's row.
 */
package com.telretix.browser.download_refactor;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.download.DownloadService;
import com.telretix.browser.download.DownloadTestSupport;
import com.telretix.browser.download.TestFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Rules of the engine under DownloadManager2, driven as DownloadTaskManager drives it.
 */
@RunWith(AppTestRunner.class)
public class DownloadEngineTest {
    private TestFileServer server;

    @Before
    public void setUp() throws Exception {
        DownloadTestSupport.reset();
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        // An intent with no action brings up the ":DownloadService" process and the service, so
        // the manager is set up before any task is added.
        DownloadTestSupport.startService(new Intent(JuziApp.getInstance(), DownloadService.class));
        server = new TestFileServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void add(String url, File target) {
        DownloadRequest2 request = new DownloadRequest2(Uri.parse(url));
        request.setDestinationPath(target.getPath());
        DownloadManager2.getInstance().addTask(request);
    }

    @Test
    public void unavailableServerIsTriedFiveTimesThenTheDownloadFails() {
        add(server.url("/busy/a.bin"), new File(JuziApp.getInstance().getDownloadRoot(), "a.bin"));
        // Every request to /busy/ gets a 503, so the status column ends as "503". The server's
        // request log holds one entry per attempt, which must come to five.
        AppLauncher.waitUntil(() -> "503".equals(DownloadTestSupport.row(1, "status")));
        assertEquals(5, server.requests.size());
    }

    @Test
    public void nameFromContentDispositionReplacesTheGuessedOne() throws Exception {
        File dir = new File(JuziApp.getInstance().getDownloadRoot());
        // The target name is a guess. /named/ answers with Content-Disposition "report.txt", and
        // the engine must rename the file in the same folder, update the row's file column and
        // leave nothing under the guessed name.
        add(server.url("/named/"), new File(dir, "downloadfile.bin"));
        AppLauncher.waitUntil(() -> "200".equals(DownloadTestSupport.row(1, "status")));
        File named = new File(dir, "report.txt");
        assertEquals(named.getPath(), DownloadTestSupport.row(1, "file"));
        assertArrayEquals(server.data, Files.readAllBytes(named.toPath()));
        assertFalse(new File(dir, "downloadfile.bin").exists());
    }
}
