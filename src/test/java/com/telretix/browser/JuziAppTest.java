/*
 * Runs JuziApp's start-up in the main process and in each other process branch, with AppTestRunner
 * pointing the app at StubServer on loopback. A test either goes through the full launcher path
 * with AppLauncher.launch, or calls onCreate again on the one application object to act as a later
 * start. Process branches are picked with ShadowApplication.setProcessName, and a finally block
 * restores the main name because later tests share the sandbox. Results are read from files the
 * app writes, StubServer's recorded requests (through WebTestSupport.find), broadcasts and service
 * starts recorded by the shadow, and the ConfigManager and SkinManager singletons.
 */
package com.telretix.browser;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telretix.browser.homepage.customlogo.LogoManager;
import com.telretix.browser.homepage.weather.CityManager;
import com.telretix.browser.jni.NativeManager;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.download.DownloadService;
import com.telretix.browser.service.BrowserService;
import com.vc.skinlib.manager.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class JuziAppTest {

    /**
     * This is the application object Robolectric created. Tests below call onCreate on it again
     * instead of building a new one.
     */
    private final JuziApp app = (JuziApp) RuntimeEnvironment.getApplication();

    @Test
    public void mainProcessStartsWithFirstRunData() {
        // First-run work finishes on worker threads. So the test waits for its last visible
        // effects before any assertion: a preset logo file, a non-empty city database, the history
        // database and the installEnd log request.
        AppLauncher.launch();
        File logoDir = new File(LogoManager.getLogoDir());
        AppLauncher.waitUntil(() -> new File(logoDir, "www.youku.com").exists()
                && new File(CityManager.DB_PATH).length() > 0 && app.getDatabasePath("history.db").exists()
                && WebTestSupport.find("GET /log.php", "type=installEnd") != null);

        // The first_run marker file and isFirstRun agree on this start.
        // laterStartAppliesChosenSkin reads isFirstRun as false after a repeated onCreate.
        assertTrue(new File(app.getFilesDir(), "first_run").exists());
        assertTrue(app.isFirstRun());
        // Each folder getter must already name a created directory. The path is passed as the
        // assertion message, so a failure names the missing folder.
        for (String dir : new String[]{app.getDownloadRoot(), app.getImageDir(), app.getUpdateDir(),
                app.getCacheDirPath(), app.getDownloadDataDir()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        // Every preset site gets a non-empty logo file, not only the one waited for above.
        for (String site : JuziApp.presetSites) {
            assertTrue(site, new File(logoDir, site).length() > 0);
        }
        assertTrue(new File(app.getFilesDir(), "bookmark").exists());
        // the top sites reach the native engine, which answers address input with them
        assertTrue(NativeManager.addressInput("hao123".getBytes()).contains("\"url\":\"http://m.hao123.com/\""));
        // The first run records a last-run version. TableCheckTaskTest overwrites it with 0.9 to
        // make the next start look like one after an update.
        assertEquals("1.0.0", ConfigManager.getInstance().getLastRunVersion());
        // The app registers a connectivity receiver on itself; networkChangeIsBroadcast drives
        // that receiver.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // No skin has been chosen yet, so the built-in skin is active.
        assertFalse(SkinManager.getInstance().isExternalSkin());
        // a first run also starts the download service
        assertTrue(WebTestSupport.startedService(DownloadService.class).getBooleanExtra("isFirstRun", false));
    }

    /** A later start with a skin chosen applies the skin file; a broken skin file is forgotten. */
    @Test
    public void laterStartAppliesChosenSkin() throws Exception {
        // The skin file is fetched from StubServer's /files path into the place getSkinPath(1)
        // names. This index matches the setCurrentSkin(1) call below.
        File skin = new File(app.getSkinPath(1));
        skin.getParentFile().mkdirs();
        try (InputStream in = new URL(System.getProperty("browser.server") + "/files/skin_1.skin").openStream();
             FileOutputStream out = new FileOutputStream(skin)) {
            in.transferTo(out);
        }
        // The choice and the file must both exist before onCreate, which reads them while
        // starting.
        ConfigManager.getInstance().setCurrentSkin(1);
        // Calling onCreate again on the same object acts as a later start, so isFirstRun reads
        // false and the chosen skin is applied.
        app.onCreate();
        assertFalse(app.isFirstRun());
        assertTrue(SkinManager.getInstance().isExternalSkin());

        // Truncating the skin file to zero bytes leaves nothing to load. The next start drops back
        // to the built-in skin and resets the stored choice to 0.
        new FileOutputStream(skin).close();
        app.onCreate();
        assertFalse(SkinManager.getInstance().isExternalSkin());
        assertEquals(0, ConfigManager.getInstance().getCurrentSkin());
    }

    /** The download, ad-block and crash-report processes start their own way (":service" below). */
    @Test
    public void otherProcessesRunTheirBranch() {
        String pkg = app.getPackageName();
        try {
            // The branch onCreate takes comes from the process-name suffix, so the name is set
            // before each onCreate call.
            ShadowApplication.setProcessName(pkg + ":DownloadService");
            app.onCreate();
            // its receiver takes the download folder chosen in the main process
            app.sendBroadcast(new Intent("com.telretix.browser.ACTION_DOWNLOAD_FOLDER_CHANGED").putExtra("key_down_root", "/sdcard/x/"));
            // The broadcast is delivered on the main looper, so it has to be idled before the
            // download root is read.
            AppLauncher.idle();
            assertEquals("/sdcard/x/", app.getDownloadRoot());

            // The ad-block branch is only checked to start without throwing.
            ShadowApplication.setProcessName(pkg + ":AdBlockService");
            app.onCreate();

            ShadowApplication.setProcessName(pkg + ":crashhandler");
            // The crash-report branch still sets up the data manager.
            app.onCreate();
            assertNotNull(app.getDataManager());
        } finally {
            // The sandbox and the application object are shared by later tests, so the main
            // process name is put back even when an assertion fails.
            ShadowApplication.setProcessName(pkg);
        }
    }

    /** Wi-Fi coming up: the main process tells the other processes and syncs the plugin list. */
    @Test
    public void networkChangeIsBroadcast() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Wi-Fi is set to connected and mobile to disconnected before the broadcast, so the app's
        // receiver sees Wi-Fi up.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // Older requests are dropped, so the /extension POST found below was sent for this change.
        StubServer.clearReceived();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppLauncher.idle();

        // The app's own rebroadcast is the latest intent sent. Its key_process extra of "main"
        // names the sending process.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.telretix.browser.network_wifi_connect", last.getAction());
        assertEquals("main", last.getStringExtra("key_process"));
        // The plugin-list POST arrives later than the broadcast, so StubServer's requests are
        // polled until it shows up.
        AppLauncher.waitUntil(() -> WebTestSupport.find("POST /extension", "\"mp\":\"Android\"") != null);

        // With Wi-Fi dropped as well, no link is up, and the app rebroadcasts this as
        // network_un_connect.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppLauncher.idle();
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.telretix.browser.network_un_connect", sent.get(sent.size() - 1).getAction());
    }

    /**
     * Started a few seconds after the app, in the ":service" process: the alive statistic goes out
     * once a day, its time kept in that process's own settings.
     */
    @Test
    public void browserServiceSendsDailyAliveStat() {
        // Launching the main process makes it start BrowserService. That start intent is then
        // replayed in the :service process.
        AppLauncher.launch();
        Intent started = WebTestSupport.startedService(BrowserService.class);
        StubServer.clearReceived();
        ShadowApplication.setProcessName(app.getPackageName() + ":service");
        try {
            // onCreate runs again under the :service name, so the app object takes that process's
            // branch before the service is built.
            app.onCreate();
            // This is start id 1 of a fresh service. It sends the alive stat and stores the time
            // in service_config, which the wait below polls.
            Robolectric.buildService(BrowserService.class, started).create().startCommand(0, 1);
            AppLauncher.waitUntil(() -> app.getSharedPreferences("service_config", 0).getLong("CHECK_LIVE_TIMESTAMP", 0) > 0);
            assertNotNull(WebTestSupport.find("GET /log.php", "type=alive"));
            // The channel id is written into the same settings file.
            assertTrue(app.getSharedPreferences("service_config", 0).contains("CHANNEL_ID"));

            StubServer.clearReceived();
            // A second service started within the same day finds CHECK_LIVE_TIMESTAMP set. Idling
            // runs what is due, and no alive request follows.
            Robolectric.buildService(BrowserService.class, started).create().startCommand(0, 2);
            AppLauncher.idle();
            assertNull(WebTestSupport.find("GET /log.php", "type=alive"));
        } finally {
            ShadowApplication.setProcessName(app.getPackageName());
        }
    }
}
