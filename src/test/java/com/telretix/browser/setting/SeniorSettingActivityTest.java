/*
 * Tests the senior settings screen opened from its settings row: each switch or list row must
 * change the value stored in ConfigManager and what the screen shows, and the restore row must
 * reset stored choices. Switch taps are followed by settle so the switch has finished changing
 * before it is read. List picks go through Screens.pick on the dialog shown last. The last test
 * follows the introduction row into the browser tab and the result code it hands back, which
 * closes settings too.
 */
package com.telretix.browser.setting;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.bookmark.BookmarkBackupActivity;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SeniorSettingActivityTest {

    /**
     * Launches the app and opens settings first, since Screens.openSettings does both.
     */
    private static SeniorSettingActivity openSenior() {
        return (SeniorSettingActivity) Screens.open(Screens.openSettings(), R.id.line_senior_setting);
    }

    /** Lets the switch slide to its new state. */
    private static void settle() {
        AppLauncher.idle();
        // Moves the main looper clock half a second ahead, so work delayed on it also runs, which
        // a plain idle does not do.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** The row shows once the backend's switches, fetched a few seconds after the start, allow it. */
    @Test
    public void saveAccountRowFollowsBackendAndItsSwitchIsStored() {
        SettingActivity settings = Screens.openSettings();
        // The backend's switch arrives a few seconds after the start, so the screen opens only
        // once it is set; opened earlier, the row would be hidden.
        AppLauncher.waitUntil(ConfigManager.getInstance()::isSaveAccountServer);
        SeniorSettingActivity senior = (SeniorSettingActivity) Screens.open(settings, R.id.line_senior_setting);
        assertTrue(senior.findViewById(R.id.line_acount_pwd_sv).isShown());
        // The switch starts on, so the single tap must turn it and the stored value off.
        assertTrue(senior.accountPwdSwitch.isChecked());
        senior.findViewById(R.id.line_acount_pwd_sv).performClick();
        settle();
        assertFalse(senior.accountPwdSwitch.isChecked());
        assertFalse(ConfigManager.getInstance().isSaveAccount());
    }

    @Test
    public void wifiOnlyDownloadIsStoredAndSentToTheDownloadProcess() {
        SeniorSettingActivity senior = openSenior();
        // Starts on, so the tap must store false.
        assertTrue(senior.wifiDownloadSwitch.isChecked());
        senior.findViewById(R.id.line_wifi_download).performClick();
        settle();
        assertFalse(ConfigManager.getInstance().isOnlyWifiDownload());
        // Robolectric records every broadcast sent; the loop keeps the last one with the download
        // action, so the value sent by this tap is checked rather than an earlier one.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : broadcasts) {
            if ("com.telretix.browser.ACTION_DOWNLOAD_ONLY_WIFI".equals(intent.getAction())) {
                last = intent;
            }
        }
        // The default is true, so a missing extra also fails the check.
        assertFalse(last.getBooleanExtra("key_only_wifi_download", true));
    }

    @Test
    public void restoreDefaultsResetsStoredChoices() {
        SeniorSettingActivity senior = openSenior();
        senior.findViewById(R.id.line_sliding_type).performClick();
        // Stores sliding type 0, which differs from the 1 the restore brings back.
        Screens.pick(0);
        senior.findViewById(R.id.line_font_size).performClick();
        Screens.pick(2);
        assertEquals(0, ConfigManager.getInstance().getSlidingBackForward());

        senior.findViewById(R.id.line_recover_setting).performClick();
        // The middle button of the confirm dialog runs the restore.
        Screens.latestDialog().findViewById(R.id.common_btn_middle).performClick();
        AppLauncher.idle();
        assertEquals(1, ConfigManager.getInstance().getSlidingBackForward());
        assertEquals(0, ConfigManager.getInstance().getFontSize());
        assertEquals(senior.getString(R.string.setting_font_size_mid), ((TextView) senior.findViewById(R.id.tv_font_size)).getText().toString());
    }

    /** The rows of the engine list are the stored engine ids, the order of the search URLs. */
    @Test
    public void searchEngineRowsStoreTheirEngine() {
        SeniorSettingActivity senior = openSenior();
        senior.findViewById(R.id.line_search_engine).performClick();
        // Row 4 stores engine id 4, as the rows follow the engine ids in order.
        Screens.pick(4);
        assertEquals(4, ConfigManager.getInstance().getSearchEngine());
        assertEquals(senior.getString(R.string.setting_search_engine_google), ((TextView) senior.findViewById(R.id.tv_search_engine)).getText().toString());
    }

    @Test
    public void bookmarkBackupRowOpensTheBackupScreen() {
        Activity backup = Screens.open(openSenior(), R.id.line_bookmark_backup);
        assertTrue(backup instanceof BookmarkBackupActivity);
    }

    @Test
    public void introductionOpensInTheBrowserAndClosesSettings() {
        SettingActivity settings = Screens.openSettings();
        SeniorSettingActivity senior = (SeniorSettingActivity) Screens.open(settings, R.id.line_senior_setting);
        senior.findViewById(R.id.line_introduction).performClick();
        AppLauncher.idle();
        WebView web = (WebView) TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        assertEquals(senior.getString(R.string.share_introduction_url), shadowOf(web).getLastLoadedUrl());
        // The row loads the address into the current tab and finishes with result code 256.
        assertTrue(senior.isFinishing());
        assertEquals(256, shadowOf(senior).getResultCode());

        // Settings started senior for a result; handing that request back with the same code must
        // make settings finish too.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(request, 256, null);
        assertTrue(settings.isFinishing());
    }
}
