/*
 * Tests the browser's WebChromeClient by taking it from the current tab's WebView through
 * Robolectric's shadow and calling its callbacks directly, as a page would. A received icon must
 * be written to files/icon. A file chooser starts a chooser for result and hands the picked Uris
 * back through the value callback. A location prompt waits for the user's answer in a dialog, and
 * a full-screen video view is added to the window's decor and removed by back. Each test launches
 * BrowserActivity first, because web() reads the launched activity's current tab.
 */
package com.telretix.browser.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class JuziWebChromeClientTest {

    /**
     * Fetches the WebView again on each call, so it works only after the activity is launched.
     */
    private static WebView web() {
        return TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
    }

    @Test
    public void pageIconIsSavedWhereTheListsReadIt() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web();
        // The icon is written off the main thread, so the test polls for the file below instead of
        // checking it at once.
        shadowOf(web).getWebChromeClient().onReceivedIcon(web, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // The file name comes from UrlUtils.getIconFileName of the tab's current URL, under the
        // app's files/icon folder.
        File icon = new File(activity.getFilesDir(), "icon/" + UrlUtils.getIconFileName(web.getUrl()));
        AppLauncher.waitUntil(icon::exists);
    }

    /** A page's chooser for images, in the given mode (one file, or several files). */
    private static WebChromeClient.FileChooserParams imageChooser(final int mode) {
        // Only the mode varies between tests; the accept types, capture flag, title and file-name
        // hint are fixed.
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return mode;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                // EXTRA_ALLOW_MULTIPLE is true only for MODE_OPEN_MULTIPLE, so the single-file
                // test asks for one item.
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == MODE_OPEN_MULTIPLE);
            }
        };
    }

    @Test
    public void fileChosenForThePageIsHandedBack() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web();
        // A one-slot array lets the lambda record the result; chosen[0] stays null until the
        // client calls back.
        final Uri[][] chosen = new Uri[1][];
        boolean handled = shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value,
                imageChooser(WebChromeClient.FileChooserParams.MODE_OPEN));
        // True tells the WebView that the client took the chooser and will call the callback
        // itself.
        assertTrue(handled);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Uri file = Uri.parse("content://media/photo/1");
        // receiveResult sends the result to the activity's onActivityResult for the same request.
        // A single file arrives as the result intent's data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);
    }

    /** Several files picked for a page's multiple-file input all reach the page. */
    @Test
    public void filesChosenTogetherAreAllHandedBack() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web();
        final Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value,
                imageChooser(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Uri first = Uri.parse("content://media/photo/1");
        Uri second = Uri.parse("content://media/photo/2");
        // Several files come back as ClipData items rather than as the intent's data. The test
        // expects them in the order they were added.
        ClipData picked = ClipData.newRawUri(null, first);
        picked.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[]{first, second}, chosen[0]);
    }

    @Test
    public void locationIsGrantedOnlyWhenAllowed() {
        AppLauncher.launch();
        WebView web = web();
        final String[] granted = new String[1];
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example",
                (origin, allow, retain) -> granted[0] = allow ? origin : "refused");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Nothing may be granted before the user answers the dialog.
        assertNull(granted[0]);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so any work posted by the button's handler runs before the check.
        AppLauncher.idle();
        assertEquals("https://maps.example", granted[0]);
    }

    /** A page's video goes full screen; the back key brings the page back. */
    @Test
    public void videoGoesFullScreenAndBack() {
        BrowserActivity activity = AppLauncher.launch();
        WebView web = web();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The child count is taken first, so the test can show that exactly one view is added and
        // later removed.
        int children = decor.getChildCount();
        View video = new View(activity);
        final boolean[] hidden = new boolean[1];
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(children + 1, decor.getChildCount());
        // The video is wrapped in a container, and that container is the child added to the decor
        // view.
        assertSame(decor, video.getParent().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // While the video is full screen, back must leave full screen instead of acting on the
        // page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(children, decor.getChildCount());
        // The lambda stands in for onCustomViewHidden, so this proves the client told the page its
        // custom view is gone.
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
