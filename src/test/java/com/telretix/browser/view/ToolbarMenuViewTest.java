/*
 * Drives the browser's main menu under Robolectric. Each test launches the activity, may load a
 * page through the address bar, and opens the menu with Ui.menu: it taps "more", then the item,
 * and each tap waits out the repeat guard and idles the main looper. The test then checks one
 * result: the started intent, the WebView's reload count, the finishing state, the bookmark store
 * or the window brightness. Night mode switches asynchronously, so nightMode polls the config and
 * settles the looper before anything reads the window.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.bookmark.BookmarkActivity;
import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.download.DownloadActivity;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.setting.SettingActivity;
import com.telretix.browser.usercenter.UsercenterActivity;
import com.telretix.browser.utils.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu, opened from the address bar's "more" button. */
@RunWith(AppTestRunner.class)
public class ToolbarMenuViewTest {

    @Before
    public void setUp() {
        // Runs before each launch, so no settings observers remain from earlier tests' screens and
        // the toast is built again for this test's app.
        Ui.newApp();
    }

    @Test
    public void shareSendsThePageThroughTheChooser() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.open(activity, "http://example.com/news");
        Ui.menu(activity, R.id.btn_share);
        // Share starts a chooser that wraps the ACTION_SEND intent. getNextStartedActivity hands
        // back the next intent not yet read, so no other activity may be started before it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text only has to include the address, so other text around it still passes.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://example.com/news"));
    }

    @Test
    public void refreshReloadsThePage() {
        BrowserActivity activity = AppLauncher.launch();
        WebView webView = Ui.open(activity, "http://example.com/news");
        Ui.menu(activity, R.id.btn_refresh);
        // Ui.open has already fired onPageStarted and onPageFinished on the shadow's client, so
        // refresh acts on a loaded page and must reload it exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void quitEndsTheBrowser() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.menu(activity, R.id.btn_quit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitWithExitClearForgetsWhatWasSeen() {
        BrowserActivity activity = AppLauncher.launch();
        // Turned on before the search, so the quit sees the option set.
        ConfigManager.getInstance().setExitClear(true);
        // Submitting words through the search overlay is what puts an entry into the search
        // history that the quit has to empty.
        Ui.enter(activity, "weather");
        Ui.menu(activity, R.id.btn_quit);
        assertTrue(activity.isFinishing());
        // The quit releases the worker thread, which still runs the clearing while a new one
        // answers the query.
        AppLauncher.waitUntil(() -> Ui.searchHistory().isEmpty());
    }

    @Test
    public void addFavouriteStoresTheCurrentPage() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.open(activity, "http://example.com/fav");
        Ui.menu(activity, R.id.btn_add_favorite);
        // The favourite item opens an editor screen instead of saving at once; tapping its
        // common_tv_setting view confirms the save.
        Activity editor = AppLauncher.startNext(activity);
        Ui.tap(editor.findViewById(R.id.common_tv_setting));
        // The save completes off the main thread, so the test polls the bookmark store instead of
        // asserting right away.
        AppLauncher.waitUntil(() -> BookmarkManager.getInstance().isUrlExist("http://example.com/fav"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void itemsOpenTheirScreens() {
        BrowserActivity activity = AppLauncher.launch();
        // items and screens are parallel arrays, so entry i of one must pair with entry i of the
        // other when either list changes.
        int[] items = {R.id.btn_setting, R.id.btn_favorite, R.id.btn_download, R.id.menu_logo};
        Class<?>[] screens = {SettingActivity.class, BookmarkActivity.class, DownloadActivity.class,
                UsercenterActivity.class};
        for (int i = 0; i < items.length; i++) {
            Ui.menu(activity, items[i]);
            Activity screen = AppLauncher.startNext(activity);
            assertEquals(screens[i], screen.getClass());
            screen.finish();
        }
    }

    /**
     * The brightness item's panel applies the brightness set to the window and keeps it for night
     * mode, which applies it only once one is set; its reset gives the system brightness back.
     */
    @Test
    public void brightnessPanelSetsNightBrightnessAndResetFollowsSystem() {
        BrowserActivity activity = AppLauncher.launch();
        nightMode(true);
        // -1 is the window's "no override" value: night mode with no brightness chosen leaves the
        // system brightness in force.
        assertEquals(-1f, brightness(activity), 0f);

        Ui.menu(activity, R.id.btn_night_mode);
        Dialog panel = ShadowDialog.getLatestDialog();
        // The panel is a dialog, but it also shows the view_brightness overlay in the activity,
        // which OK hides again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_brightness).getVisibility());
        SeekBar bar = (SeekBar) panel.findViewById(R.id.seekbar);
        // This toggle is needed before the bar moves; tapping it again in the second round brings
        // the window back to -1.
        Ui.tap(panel.findViewById(R.id.cb_belong_system));
        // One DPAD_RIGHT key press moves the bar up by one key step.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The brightness is derived as (minimum + progress) / 255. For example, a minimum of 20
        // and a progress of 1 give 21 / 255 ≈ 0.082.
        float set = (DeviceInfo.getMinBrightness(activity) + bar.getProgress()) / 255f;
        assertTrue(set > 0);
        assertEquals(set, brightness(activity), 0f);
        Ui.tap(panel.findViewById(R.id.btn_ok));
        assertEquals(View.GONE, activity.findViewById(R.id.view_brightness).getVisibility());
        // Leaving night mode drops the override, and entering it again applies the stored value.
        nightMode(false);
        assertEquals(-1f, brightness(activity), 0f);
        nightMode(true);
        assertEquals(set, brightness(activity), 0f);

        Ui.menu(activity, R.id.btn_night_mode);
        panel = ShadowDialog.getLatestDialog();
        Ui.tap(panel.findViewById(R.id.cb_belong_system));
        Ui.tap(panel.findViewById(R.id.btn_ok));
        assertEquals(-1f, brightness(activity), 0f);
        nightMode(false);
        nightMode(true);
        // After the reset, night mode has no stored value left, so turning it on again keeps -1.
        assertEquals(-1f, brightness(activity), 0f);
    }

    /**
     * setNightModeAsync returns before the change lands. The helper waits until isNightMode
     * reports the new value, then idles the looper so the window update posted for it has run.
     */
    private static void nightMode(boolean on) {
        ConfigManager.getInstance().setNightModeAsync(on);
        AppLauncher.waitUntil(() -> ConfigManager.getInstance().isNightMode() == on);
        Ui.settle();
    }

    private static float brightness(Activity activity) {
        // This is a 0 to 1 fraction, or -1 when the window follows the system.
        return activity.getWindow().getAttributes().screenBrightness;
    }
}
