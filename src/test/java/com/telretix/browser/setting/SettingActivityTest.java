/*
 * Tests the main settings screen: each choice picked from a list dialog is checked in
 * ConfigManager and in the row's label. Where a choice reaches pages, it is also checked in the
 * WebView settings of the current tab and of a tab opened afterwards. The restore test also
 * expects full screen, set from outside the screen, to be turned off both in the stored flag and
 * in the window's flags.
 */
package com.telretix.browser.setting;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    /**
     * Agent string the desktop choice, row 1 of the agent list, is expected to apply.
     */
    private static final String PC_UA = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.124 Safari/537.36";

    /**
     * WebView of the tab in front; after openInNewTab the assertions read the new tab through it.
     */
    private static WebView currentWebView() {
        return (WebView) TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void fontSizeIsStoredAndAppliedToTheNextPage() {
        SettingActivity settings = Screens.openSettings();
        settings.findViewById(R.id.line_font_size).performClick();
        // Row 2 of the font-size list stores size 1, is labelled max and gives pages a text zoom
        // of 125.
        Screens.pick(2);
        assertEquals(1, ConfigManager.getInstance().getFontSize());
        assertEquals(settings.getString(R.string.setting_font_size_max), text(settings, R.id.tv_font_size));
        // Closes settings so the following taps go to the browser screen.
        settings.finish();

        // A page typed in the address bar, and one opened in a new tab.
        Activity browser = TabViewManager.getInstance().getActivity();
        browser.findViewById(R.id.text_url).performClick();
        ((EditText) browser.findViewById(R.id.edit_text)).setText("example.com");
        browser.findViewById(R.id.btn_search).performClick();
        AppLauncher.idle();
        assertEquals("http://example.com", shadowOf(currentWebView()).getLastLoadedUrl());
        assertEquals(125, currentWebView().getSettings().getTextZoom());
        // The new tab must pick up the stored size too, not only the tab already open.
        TabViewManager.getInstance().openInNewTab("http://example.net/", false, true);
        assertEquals(125, currentWebView().getSettings().getTextZoom());
    }

    @Test
    public void searchEngineIsStoredAndShown() {
        SettingActivity settings = Screens.openSettings();
        settings.findViewById(R.id.line_search_engine).performClick();
        Screens.pick(4);
        assertEquals(4, ConfigManager.getInstance().getSearchEngine());
        assertEquals(settings.getString(R.string.setting_search_engine_google), text(settings, R.id.tv_search_engine));
    }

    /** The chosen agent reaches the open tab and a new one; the custom one starts from the one in use. */
    private static void assertAgent(String expected) {
        assertEquals(expected, currentWebView().getSettings().getUserAgentString());
        TabViewManager.getInstance().openInNewTab("http://example.com/", false, true);
        assertEquals(expected, currentWebView().getSettings().getUserAgentString());
    }

    @Test
    public void userAgentChoicesAreAppliedToOpenAndNewTabs() {
        SettingActivity settings = Screens.openSettings();
        // The WebView default agent, which the custom dialog is expected to start from and which
        // row 0 brings back.
        String own = WebSettings.getDefaultUserAgent(settings);
        settings.findViewById(R.id.line_user_agent).performClick();
        // Row 3 is the custom choice; it opens a dialog with a field for the agent.
        Screens.pick(3);
        Dialog dialog = Screens.latestDialog();
        EditText custom = (EditText) dialog.findViewById(R.id.et_title);
        assertEquals(own, custom.getText().toString());
        custom.setText("TestAgent/1.0");
        // Confirms the typed agent, which stores agent type 3 and applies the text to the tabs.
        dialog.findViewById(R.id.tv_add).performClick();
        AppLauncher.idle();
        assertEquals(3, ConfigManager.getInstance().getUaType());
        assertEquals(settings.getString(R.string.custom_ua_custom), text(settings, R.id.tv_user_agent));
        assertAgent("TestAgent/1.0");

        settings.findViewById(R.id.line_user_agent).performClick();
        // Row 1 stores agent type 1 and applies the desktop string.
        Screens.pick(1);
        assertEquals(1, ConfigManager.getInstance().getUaType());
        assertAgent(PC_UA);

        settings.findViewById(R.id.line_user_agent).performClick();
        Screens.pick(0);
        assertAgent(own);
    }

    @Test
    public void slidingTypeIsStored() {
        SettingActivity settings = Screens.openSettings();
        settings.findViewById(R.id.line_sliding_type).performClick();
        Screens.pick(2);
        assertEquals(2, ConfigManager.getInstance().getSlidingBackForward());
        assertEquals(settings.getString(R.string.setting_sliding_type_fullscreen), text(settings, R.id.tv_sliding_type));
    }

    @Test
    public void restoreDefaultsResetsChoicesAndLeavesFullScreen() {
        SettingActivity settings = Screens.openSettings();
        ConfigManager.getInstance().setFullScreen(true); // as the function menu or a plugin sets it
        AppLauncher.idle();
        // The window's full-screen flag follows the stored setting, so it is set here before the
        // restore.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        settings.findViewById(R.id.line_font_size).performClick();
        Screens.pick(0);
        settings.findViewById(R.id.line_user_agent).performClick();
        Screens.pick(1);

        settings.findViewById(R.id.line_recover_setting).performClick();
        Screens.latestDialog().findViewById(R.id.common_btn_middle).performClick();
        AppLauncher.idle();
        assertEquals(0, ConfigManager.getInstance().getFontSize());
        assertEquals(0, ConfigManager.getInstance().getUaType());
        assertFalse(ConfigManager.getInstance().isFullScreen());
        // After the restore the masked flag must be 0, meaning the window left full screen.
        assertEquals(0, settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(settings.getString(R.string.setting_font_size_mid), text(settings, R.id.tv_font_size));
        assertEquals(settings.getString(R.string.custom_ua_default), text(settings, R.id.tv_user_agent));
        // The open tab must no longer carry the desktop agent chosen before the restore.
        assertFalse(PC_UA.equals(currentWebView().getSettings().getUserAgentString()));
    }
}
