/*
 * Runs the app's download flows end to end, starting each one as the user does and checking the
 * download table, the files on disk and the dialogs the app starts. Each test begins from reset
 * support state on wifi. Prompts are started as activities and fetched with
 * DownloadTestSupport.startNext, after which startService delivers the service intents the app
 * sent. Progress is observed only by polling: DownloadTestSupport.row reads a column of a
 * download's table row, and waitUntil loops until its status string reaches the value the test
 * expects. Slow or busy transfers come from a TestFileServer whose recorded requests show ranges
 * and retries; each test stops that server in a finally block.
 */
package com.telretix.browser.download;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.download.download.DownloadItem;
import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.download_refactor.DownloadTaskManager;
import com.telretix.browser.download_refactor.dialog.DownloadBase64ImgDialog;
import com.telretix.browser.download_refactor.dialog.DownloadDialog;
import com.telretix.browser.download_refactor.dialog.DownloadFileExistsDialog;
import com.telretix.browser.download_refactor.dialog.DownloadNetChangeDialog2;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download jobs as the app reaches them: the page's download listener, the long-press menu's
 * download item, the menu's downloads item and the list's rows; the service gets the intents the
 * app sent (DownloadTestSupport).
 */
@RunWith(AppTestRunner.class)
public class DownloadJobsTest {

    /**
     * Local copies of the files the stub server serves under /files/, used to compare downloaded
     * bytes and lengths.
     */
    private static final File SERVED = new File("stubs/server/data/files");

    @Before
    public void setUp() throws Exception {
        // Clears state from earlier tests, then makes the network wifi so downloads start unless a
        // test changes it.
        DownloadTestSupport.reset();
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    private static WebView webView() {
        // The current tab's WebView, whose shadow holds the page's download and long-click
        // listeners.
        return TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
    }

    @Test
    public void pageDownloadIsSavedWithItsStatus() throws Exception {
        AppLauncher.launch();
        String url = System.getProperty("browser.server") + "/files/vc-readerMode.zip";
        // Arguments are the URL, user agent, no content disposition, MIME type and the 809-byte
        // length.
        shadowOf(webView()).getDownloadListener().onDownloadStart(url, "test-agent", null, "application/zip", 809);
        DownloadTestSupport.startService();

        DownloadDialog dialog = DownloadTestSupport.startNext(DownloadDialog.class);
        // The name field is filled with the URL's last path segment.
        assertEquals("vc-readerMode.zip", ((EditText) dialog.findViewById(R.id.et_name)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();

        // Row 1 is the first download of a test; 200 is the status it reaches once the file is
        // written.
        AppLauncher.waitUntil(() -> "200".equals(DownloadTestSupport.row(1, "status")));
        File saved = new File(JuziApp.getInstance().getDownloadRoot(), "vc-readerMode.zip");
        assertEquals(saved.getPath(), DownloadTestSupport.row(1, "file"));
        assertArrayEquals(Files.readAllBytes(new File(SERVED, "vc-readerMode.zip").toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("809", DownloadTestSupport.row(1, "current_bytes"));
        assertEquals("809", DownloadTestSupport.row(1, "total_bytes"));
        // The .vcdownload file holds data while a download runs and must be gone once it
        // completes.
        assertTrue(!new File(saved.getPath() + ".vcdownload").exists());
    }

    /** Starts a download from the page's download listener and confirms its name. */
    private static void downloadFromPage(String url, String mime, long length) {
        shadowOf(webView()).getDownloadListener().onDownloadStart(url, "test-agent", null, mime, length);
        DownloadTestSupport.startService();
        // The dialog is started before startService delivers the intent; confirming its name
        // starts the transfer.
        DownloadTestSupport.startNext(DownloadDialog.class).findViewById(R.id.btn_ok).performClick();
    }

    private static DownloadActivity openDownloads(BrowserActivity browser) {
        browser.findViewById(R.id.tool_bar_more).performClick();
        // Runs the posted menu work so the toolbar menu view exists before its download button is
        // looked up.
        AppLauncher.idle();
        browser.findViewById(R.id.toolbar_menu_view).findViewById(R.id.btn_download).performClick();
        return DownloadTestSupport.startNext(DownloadActivity.class);
    }

    /** Downloads a served file from the page, then opens the download list from the menu. */
    private static DownloadActivity downloadAndList(String name) {
        BrowserActivity browser = AppLauncher.launch();
        File served = new File(SERVED, name);
        // The served file's length is passed as the listener's content length.
        downloadFromPage(System.getProperty("browser.server") + "/files/" + name, "application/zip", served.length());
        AppLauncher.waitUntil(() -> "200".equals(DownloadTestSupport.row(1, "status")));
        return openDownloads(browser);
    }

    private static DownloadItem row(DownloadActivity list, int index) {
        ListView listView = (ListView) list.findViewById(R.id.lv_downloading);
        // Waits for the list to lay out more than index children, since rows appear only after the
        // adapter loads.
        AppLauncher.waitUntil(() -> listView.getChildCount() > index);
        return (DownloadItem) listView.getChildAt(index);
    }

    @Test
    public void listPausesAndResumesADownload() throws Exception {
        TestFileServer server = new TestFileServer();
        try {
            BrowserActivity browser = AppLauncher.launch();
            // The server's data array is the whole body, so its length is the expected total.
            downloadFromPage(server.url("/slow/big.bin"), "application/octet-stream", server.data.length);
            // 192 is the status the row shows while the transfer is underway, the point at which
            // pausing is tried.
            AppLauncher.waitUntil(() -> "192".equals(DownloadTestSupport.row(1, "status")));

            DownloadActivity list = openDownloads(browser);
            tap(row(list, 0));
            // The tap pauses the running download; 194 is the status the row waits for afterwards.
            AppLauncher.waitUntil(() -> "194".equals(DownloadTestSupport.row(1, "status")));
            long done = Long.parseLong(DownloadTestSupport.row(1, "current_bytes"));
            // A partial count, more than zero and less than the total, shows the pause landed
            // mid-transfer.
            assertTrue(done > 0 && done < server.data.length);
            File saved = new File(JuziApp.getInstance().getDownloadRoot(), "big.bin");
            // The partial data stays in the .vcdownload file for resuming.
            assertTrue(new File(saved.getPath() + ".vcdownload").exists());
            AppLauncher.waitUntil(() -> getString(R.string.download_status_pause).equals(((TextView) row(list, 0).findViewById(R.id.tv_speed)).getText().toString()));
            // Waits for the worker to stop so the resume cannot overlap the paused transfer.
            AppLauncher.waitUntil(() -> !DownloadManager2.getInstance().isDownloadRunning(1));

            tap(row(list, 0));
            AppLauncher.waitUntil(() -> "200".equals(DownloadTestSupport.row(1, "status")));
            // The resume asks only for the rest; with done 4096 of 10000 bytes the last request
            // reads "/slow/big.bin bytes=4096-9999".
            assertEquals("/slow/big.bin bytes=" + done + "-" + (server.data.length - 1), server.requests.get(server.requests.size() - 1));
            assertArrayEquals(server.data, Files.readAllBytes(saved.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void runningDownloadDeletedFromTheListStopsAndLeavesNoFile() throws Exception {
        TestFileServer server = new TestFileServer();
        try {
            BrowserActivity browser = AppLauncher.launch();
            downloadFromPage(server.url("/slow/big.bin"), "application/octet-stream", server.data.length);
            AppLauncher.waitUntil(() -> "192".equals(DownloadTestSupport.row(1, "status")));
            File saved = new File(JuziApp.getInstance().getDownloadRoot(), "big.bin");
            assertTrue(new File(saved.getPath() + ".vcdownload").exists());

            DownloadActivity list = openDownloads(browser);
            // A long press puts the list into selection with this row chosen.
            assertTrue(row(list, 0).performLongClick());
            list.findViewById(R.id.btn_delete).performClick();
            // The confirmation's box asks for the files to go too.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_content).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_middle).performClick();
            // The row leaves the table and the worker stops; both are needed before the files are
            // checked.
            AppLauncher.waitUntil(() -> DownloadTestSupport.rowCount() == 0 && !DownloadManager2.getInstance().isDownloadRunning(1));
            assertTrue(!saved.exists() && !new File(saved.getPath() + ".vcdownload").exists());
            AppLauncher.waitUntil(() -> ((ListView) list.findViewById(R.id.lv_downloading)).getAdapter().getCount() == 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloadDeletedWithoutTheFilesBoxKeepsItsFile() throws Exception {
        DownloadActivity list = downloadAndList("vc-readerMode.zip");
        assertTrue(row(list, 0).performLongClick());
        list.findViewById(R.id.btn_delete).performClick();
        // The files box is left unticked here, so only the record goes.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_middle).performClick();
        AppLauncher.waitUntil(() -> DownloadTestSupport.rowCount() == 0);
        AppLauncher.waitUntil(() -> ((ListView) list.findViewById(R.id.lv_downloading)).getAdapter().getCount() == 0);
        // The finished file stays on disk after its row is deleted.
        assertTrue(new File(JuziApp.getInstance().getDownloadRoot(), "vc-readerMode.zip").isFile());
    }

    @Test
    public void networkTurningMobileAsksWhetherWaitingDownloadsGoOn() throws Exception {
        TestFileServer server = new TestFileServer();
        try {
            AppLauncher.launch();
            downloadFromPage(server.url("/busy/big.bin"), "application/octet-stream", server.data.length);
            // The first request shows the transfer has begun before the network drops.
            AppLauncher.waitUntil(() -> server.requests.size() == 1);
            // -1 is ConnectivityManager.TYPE_NONE, leaving the download with no network.
            DownloadTestSupport.setNetwork(-1);
            AppLauncher.waitUntil(() -> "196".equals(DownloadTestSupport.row(1, "status")));
            // Request count after the drop, the baseline for showing whether the download retried.
            int tries = server.requests.size();

            networkTurnsMobile().findViewById(R.id.common_btn_left).performClick();
            // Advances the main looper 10 s of simulated time; with the left button chosen the
            // server must see no new request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(tries, server.requests.size());
            assertEquals("196", DownloadTestSupport.row(1, "status"));

            networkTurnsMobile().findViewById(R.id.common_btn_middle).performClick();
            // The middle button lets the waiting download go on over mobile, which shows as a new
            // request.
            AppLauncher.waitUntil(() -> server.requests.size() > tries);
        } finally {
            server.stop();
        }
    }

    private static DownloadNetChangeDialog2 networkTurnsMobile() {
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // The broadcast lets the app's connectivity receiver see the switch and start its prompt.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return DownloadTestSupport.startNext(DownloadNetChangeDialog2.class);
    }

    /** The image long-press menu's download item on the image at url. */
    private static void downloadImage(String url) {
        WebView web = webView();
        // The hit test result makes the long press look like one on an image at url.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        // onLongClick returns true when the browser handled the press by showing its menu.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        AppLauncher.idle();
        // The image menu is a PopupWindow, found through the application shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.item_download_img_ll).performClick();
        DownloadTestSupport.startService();
    }

    @Test
    public void imageSavedAgainGetsAFreeNameAfterThePrompt() throws Exception {
        AppLauncher.launch();
        String url = System.getProperty("browser.server") + "/files/site.jpg";
        byte[] image = Files.readAllBytes(new File(SERVED, "site.jpg").toPath());
        File dir = new File(JuziApp.getInstance().getDownloadRoot());
        downloadImage(url);
        AppLauncher.waitUntil(() -> "200".equals(DownloadTestSupport.row(1, "status")));
        assertArrayEquals(image, Files.readAllBytes(new File(dir, "site.jpg").toPath()));

        downloadImage(url);
        // Saving the same URL again starts the file-exists prompt; its middle button takes a free
        // name.
        DownloadTestSupport.startNext(DownloadFileExistsDialog.class).findViewById(R.id.common_btn_middle).performClick();
        AppLauncher.waitUntil(() -> "200".equals(DownloadTestSupport.row(2, "status")));
        // The second download is row 2 and gets "(1)" before the extension.
        assertEquals(new File(dir, "site(1).jpg").getPath(), DownloadTestSupport.row(2, "file"));
        assertArrayEquals(image, Files.readAllBytes(new File(dir, "site(1).jpg").toPath()));
    }

    @Test
    public void longPressedDataImageIsSaved() throws Exception {
        AppLauncher.launch();
        byte[] png = Files.readAllBytes(new File(SERVED, "site.png").toPath());
        String dataUrl = "data:image/png;base64," + Base64.getEncoder().encodeToString(png);
        // a data: URI with no ';' is saved as nothing, and the next one still is
        downloadImage("data:image/png,plain");
        // Confirms the malformed URI's dialog so the next long press starts from a clean state.
        DownloadTestSupport.startNext(DownloadBase64ImgDialog.class).findViewById(R.id.btn_ok).performClick();
        downloadImage(dataUrl);

        DownloadBase64ImgDialog dialog = DownloadTestSupport.startNext(DownloadBase64ImgDialog.class);
        // Data URIs carry no file name, so the dialog offers downloadfile.png.
        assertEquals("downloadfile.png", ((EditText) dialog.findViewById(R.id.et_name)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        File saved = new File(JuziApp.getInstance().getDownloadRoot(), "downloadfile.png");
        // Waits for the status and the full length together before reading the bytes.
        AppLauncher.waitUntil(() -> "200".equals(DownloadTestSupport.row(1, "status")) && saved.length() == png.length);
        assertEquals("http://base64/downloadfile.png", DownloadTestSupport.row(1, "uri"));
        assertEquals(saved.getPath(), DownloadTestSupport.row(1, "file"));
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadOffWifiIsRefusedWhenOnlyWifiIsSet() throws Exception {
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // With only-wifi set and the network mobile, the download must ask first.
        ConfigManager.getInstance().setOnlyWifiDownload(true);
        AppLauncher.launch();
        String url = System.getProperty("browser.server") + "/files/vc-readerMode.zip";
        shadowOf(webView()).getDownloadListener().onDownloadStart(url, "test-agent", null, "application/zip", 809);
        DownloadTestSupport.startService();

        com.telretix.browser.download_refactor.dialog.DownloadNetChangeDialog prompt =
                DownloadTestSupport.startNext(com.telretix.browser.download_refactor.dialog.DownloadNetChangeDialog.class);
        // The left button refuses: the prompt finishes, no task manager instance exists, and no
        // row or file is made.
        prompt.findViewById(R.id.common_btn_left).performClick();
        assertTrue(prompt.isFinishing());
        assertNull(DownloadTaskManager.getInstance());
        assertEquals(0, DownloadTestSupport.rowCount());
        assertTrue(!new File(JuziApp.getInstance().getDownloadRoot(), "vc-readerMode.zip").exists());
    }

    @Test
    public void downloadedZipOpensInTheArchiveViewer() throws Exception {
        DownloadActivity list = downloadAndList("vc-readerMode.zip");
        // The row's name appears once it shows the completed layout, which is when tapping opens
        // the file.
        AppLauncher.waitUntil(() -> "vc-readerMode.zip".equals(((TextView) row(list, 0).findViewById(R.id.tv_success_file_name)).getText().toString()));
        OpenFileActivity archive = openArchive(list);
        ListView files = (ListView) archive.findViewById(R.id.lv_decompress);
        // The viewer extracts the archive and lists its two entries in order.
        AppLauncher.waitUntil(() -> files.getAdapter().getCount() == 2);
        assertEquals("vc-injectList.json", ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.tv_success_file_name)).getText().toString());
        assertEquals("vc-readerMode.js", ((TextView) files.getAdapter().getView(1, null, files).findViewById(R.id.tv_success_file_name)).getText().toString());
        // Extraction goes to a folder named after the archive without its extension, in the
        // download root.
        File script = new File(JuziApp.getInstance().getDownloadRoot(), "vc-readerMode/vc-readerMode.js");
        assertTrue(script.isFile());

        // a file of it goes to another app as a content uri that the app may read, not as a file uri
        files.performItemClick(null, 1, 1);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the content URI through the viewer's resolver yields the extracted file's bytes.
        assertArrayEquals(Files.readAllBytes(script.toPath()),
                archive.getContentResolver().openInputStream(view.getData()).readAllBytes());
    }

    /** Taps the list's first row, a downloaded archive, and starts the viewer that its intent finds. */
    private static OpenFileActivity openArchive(DownloadActivity list) throws InterruptedException {
        tap(row(list, 0));
        // The tap records an ACTION_VIEW intent on the application rather than starting anything.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The package manager must resolve that intent to OpenFileActivity for the test to go on.
        ResolveInfo viewer = list.getPackageManager().resolveActivity(view, 0);
        assertEquals(OpenFileActivity.class.getName(), viewer.activityInfo.name);
        // A copy of the intent with the resolved class set is started explicitly, since the
        // recorded one is never run.
        return (OpenFileActivity) AppLauncher.start(new Intent(view).setClassName(list, viewer.activityInfo.name));
    }

    @Test
    public void lockedZipAsksAgainAfterAWrongPasswordAndLeavesNothing() throws Exception {
        DownloadActivity list = downloadAndList("locked.zip");
        OpenFileActivity archive = openArchive(list);
        File out = new File(JuziApp.getInstance().getDownloadRoot(), "locked");
        // The wrong password is rejected with a new dialog, so the wait compares against the first
        // one.
        AlertDialog first = enterPassword(null, "wrong");
        AppLauncher.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        // A failed extraction leaves no output folder behind.
        assertTrue(!out.exists());
        enterPassword(first, "secret");
        ListView files = (ListView) archive.findViewById(R.id.lv_decompress);
        // The right password extracts the single entry.
        AppLauncher.waitUntil(() -> files.getAdapter().getCount() == 1);
        assertEquals("locked note\n", new String(Files.readAllBytes(new File(out, "note.txt").toPath())));
    }

    @Test
    public void lockedZipLeavesTheFilesOfAFolderAlreadyThereAfterAWrongPassword() throws Exception {
        DownloadActivity list = downloadAndList("locked.zip");
        File mine = new File(new File(JuziApp.getInstance().getDownloadRoot(), "locked"), "mine.txt");
        // A folder of the user's own with the extraction's name exists before the archive is
        // opened.
        assertTrue(mine.getParentFile().mkdirs());
        Files.write(mine.toPath(), "my note\n".getBytes("UTF-8"));
        openArchive(list);
        AlertDialog first = enterPassword(null, "wrong");
        AppLauncher.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        // A wrong password must not delete or change files that were already in that folder.
        assertTrue(mine.isFile());
        assertEquals("my note\n", new String(Files.readAllBytes(mine.toPath()), "UTF-8"));
    }

    /** Types the password into the viewer's password dialog, once one newer than shown is up, and confirms it. */
    private static AlertDialog enterPassword(AlertDialog shown, String password) {
        // shown is null the first time, so any dialog counts; later only a newer one does.
        AppLauncher.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != shown);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** A tap well after the last one, so the list's double-tap guard (on the wall clock) lets it through. */
    private static void tap(View view) throws InterruptedException {
        // 600 ms on the wall clock clears the list's double-tap guard between taps.
        Thread.sleep(600);
        // performClick returns true only when the row has a click listener, so a row without one
        // fails here.
        assertTrue(view.performClick());
    }

    private static String getString(int id) {
        // Resolves strings from the application, since the helpers run without an activity at
        // hand.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
