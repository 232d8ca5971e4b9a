/*
 * Exercises the function menu's items under Robolectric. Each test checks the setting stored in
 * ConfigManager and the visible effect on the window, the web view or the toolbars. Every test
 * starts from Ui.newApp and launches BrowserActivity, then works through Ui.function, which taps a
 * function-menu button. Where a mode is tested both ways, a second tap on the same button turns it
 * back off. Paint leaves its screenshot in BitmapHolder for the editor it starts, and the QR item
 * starts an activity that is picked up with AppLauncher.startNext.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.activity.WebSiteQrcodeActivity;
import com.telretix.browser.cropedit.BitmapHolder;
import com.telretix.browser.cropedit.CropEditActivity;
import com.telretix.browser.manager.ConfigManager;

import org.junit.Before;

import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The function menu, opened from the main menu's "function" item. */
@RunWith(AppTestRunner.class)
public class FunctionMenuTest {

    @Before
    public void setUp() {
        Ui.newApp();
    }

    @Test
    public void noImageModeIsPickedAndTurnedOff() {
        BrowserActivity activity = AppLauncher.launch();
        WebView webView = Ui.open(activity, "http://example.com/pics");
        // This item opens a chooser of when to block images, and the "always" item is picked from
        // it.
        Ui.function(activity, R.id.btn_no_img_mode);
        Ui.tap(activity.findViewById(R.id.item_on_img_always));
        // Mode 1 is what the "always" item stores; with it, the web view's settings block network
        // images.
        assertEquals(1, ConfigManager.getInstance().getImageMode());
        assertTrue(webView.getSettings().getBlockNetworkImage());
        // The page is loaded again, without its pictures, once the lemon has turned grey.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimg_grey_lemon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noimg_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.root_no_img_type_view).getVisibility());

        // The second tap picks no item and leaves mode 0, so images load again.
        Ui.function(activity, R.id.btn_no_img_mode);
        assertEquals(0, ConfigManager.getInstance().getImageMode());
        assertFalse(webView.getSettings().getBlockNetworkImage());
    }

    @Test
    public void privacyModeKeepsSearchesOutOfHistory() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.function(activity, R.id.btn_privacy_mode);
        assertTrue(ConfigManager.getInstance().isPrivacyMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_privacy_logo).getVisibility());
        // "weather" is entered while privacy mode is on and must stay out of search history. Only
        // "news", entered after the mode is off, is recorded.
        Ui.enter(activity, "weather");
        Ui.function(activity, R.id.btn_privacy_mode);
        assertFalse(ConfigManager.getInstance().isPrivacyMode());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_privacy_logo).getVisibility());
        Ui.enter(activity, "news");

        List<String> searched = Ui.searchHistory();
        assertEquals(Collections.singletonList("news"), searched);
    }

    @Test
    public void fullScreenHidesTheBarsUntilTheButtonIsTapped() {
        BrowserActivity activity = AppLauncher.launch();
        WebView webView = Ui.open(activity, "http://example.com/long");
        Ui.function(activity, R.id.btn_fullscreen);
        assertTrue(ConfigManager.getInstance().isFullScreen());
        // The window flags are masked, so other flags set on the window don't affect the check.
        assertEquals(FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertFalse(activity.findViewById(R.id.toolbar_top).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_bottom).getVisibility());

        // While in full screen, a touch on the page is what brings back the floating exit button.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Ui.settle();
        View exit = activity.findViewById(R.id.full_screen_btn);
        assertEquals(View.VISIBLE, exit.getVisibility());
        // The button takes its tap from the touch itself (it is draggable), not from performClick.
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The up comes at the same point as the down, so there is no movement that could be read
        // as a drag.
        exit.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Ui.settle();
        assertTrue(activity.findViewById(R.id.toolbar_top).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals(View.GONE, exit.getVisibility());

        Ui.function(activity, R.id.btn_fullscreen);
        assertFalse(ConfigManager.getInstance().isFullScreen());
        // Turning full screen off clears the window flag again.
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
    }

    @Test
    public void backClosesTheFunctionMenuFirst() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.open(activity, "http://example.com/a");
        Ui.open(activity, "http://example.com/b");
        WebView webView = Ui.webView();
        // Because the page reports it can go back, a back press could navigate. The zero goBack
        // count below then shows that the menu took the press.
        shadowOf(webView).setCanGoBack(true);
        Ui.menu(activity, R.id.btn_function);
        View menu = activity.findViewById(R.id.root_function_view);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // onKeyDown is called directly with a back down event, as the activity would receive it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.settle();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void screenLockPinsAndFreesTheOrientation() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.function(activity, R.id.btn_screen_lock);
        assertTrue(ConfigManager.getInstance().isScreenLock());
        // Locking requests portrait. Unlocking hands the orientation back with UNSPECIFIED rather
        // than another fixed value.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Ui.function(activity, R.id.btn_screen_lock);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void paintOpensTheEditorWithTheScreenshot() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.function(activity, R.id.btn_paint);
        Bitmap screenshot = BitmapHolder.getBitmap();
        // The screenshot is taken of the whole decor view, so its width matches the window's.
        assertEquals(activity.getWindow().getDecorView().getWidth(), screenshot.getWidth());
        CropEditActivity editor = (CropEditActivity) AppLauncher.startNext(activity);
        // assertSame: the editor must hold the very bitmap kept in BitmapHolder.
        assertSame(screenshot, editor.getSourceBitmap());
    }

    @Test
    public void readModeTogglesTheReaderLayout() {
        BrowserActivity activity = AppLauncher.launch();
        WebView webView = Ui.open(activity, "http://example.com/article");
        // Stored as on until first turned off.
        Ui.function(activity, R.id.btn_read_mode);
        assertFalse(ConfigManager.getInstance().isReadModeEnabled());
        Ui.function(activity, R.id.btn_read_mode);
        assertTrue(ConfigManager.getInstance().isReadModeEnabled());
        // When read mode is on, the web view lays out in narrow columns and the reader toolbar
        // shows.
        assertEquals(WebSettings.LayoutAlgorithm.NARROW_COLUMNS, webView.getSettings().getLayoutAlgorithm());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_top_readmode).getVisibility());
    }

    @Test
    public void qrCodeShowsThePageAddressAsACode() {
        BrowserActivity activity = AppLauncher.launch();
        Ui.open(activity, "http://example.com/share");
        Ui.function(activity, R.id.btn_create_qrcode);
        // peek leaves the intent queued, so startNext below can still start it.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(WebSiteQrcodeActivity.class.getName(), intent.getComponent().getClassName());
        // The page address travels in the "URL" extra.
        assertEquals("http://example.com/share", intent.getStringExtra("URL"));
        Activity qr = AppLauncher.startNext(activity);
        // A drawable on the image view shows that the code was drawn.
        assertNotNull(((ImageView) qr.findViewById(R.id.webSite_qrcode_iv)).getDrawable());
    }
}
