/*
 * Opens the ad-block settings screen through settings and senior settings. It checks that the
 * switches store their state in ConfigManager and that the tips row follows the main switch. It
 * also checks that requests blocked in a tab are counted there and that the count can be reset.
 */
package com.telretix.browser.setting;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AdBlockSettingActivityTest {

    /**
     * The same path a user taps: settings, then senior settings, then ad block.
     */
    private static AdBlockSettingActivity openAdBlock() {
        return (AdBlockSettingActivity) Screens.open(Screens.open(Screens.openSettings(), R.id.line_senior_setting), R.id.line_ad_block);
    }

    /**
     * After idling, the main looper's clock is moved 500 ms ahead, so UI work posted with a delay
     * of up to that long also runs before the checks.
     */
    private static void settle() {
        AppLauncher.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void switchesAreStored() {
        // Blocking starts on so the tips row is visible and each toggle below starts from a known
        // state.
        ConfigManager.getInstance().setAdBlockEnabled(true);
        AdBlockSettingActivity adBlock = openAdBlock();
        adBlock.findViewById(R.id.ad_block_tips_layout).performClick();
        settle();
        // One click turns the tip flag off, so it is on when the screen opens.
        assertFalse(ConfigManager.getInstance().isAdBlockTipEnabled());

        adBlock.findViewById(R.id.ad_block_layout).performClick();
        settle();
        assertFalse(ConfigManager.getInstance().isAdBlockEnabled());
        // With blocking off, the tips row is hidden; turning blocking on again shows it.
        assertEquals(View.GONE, adBlock.findViewById(R.id.ad_block_tips_layout).getVisibility());
        adBlock.findViewById(R.id.ad_block_layout).performClick();
        settle();
        assertTrue(ConfigManager.getInstance().isAdBlockEnabled());
        assertEquals(View.VISIBLE, adBlock.findViewById(R.id.ad_block_tips_layout).getVisibility());
    }

    @Test
    public void blockedRequestsAreCountedAndTheCountIsReset() {
        ConfigManager.getInstance().setAdBlockEnabled(true);
        SettingActivity settings = Screens.openSettings();
        WebView web = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The first request that the list (read at start) blocks counts one.
        AppLauncher.waitUntil(() -> client.shouldInterceptRequest(web, "http://pos.baidu.com/a.js") != null);
        client.shouldInterceptRequest(web, "http://pos.baidu.com/b.js");
        AdBlockSettingActivity adBlock = (AdBlockSettingActivity) Screens.open(Screens.open(settings, R.id.line_senior_setting), R.id.line_ad_block);
        TextView count = (TextView) adBlock.findViewById(R.id.tv_ad_blocked_count);
        assertEquals(String.format(adBlock.getString(R.string.setting_ad_block_count), 2), count.getText().toString());

        adBlock.findViewById(R.id.clear_block_stat_count).performClick();
        // The middle button of the dialog confirms the reset; the label is rewritten at once with
        // 0.
        Screens.latestDialog().findViewById(R.id.common_btn_middle).performClick();
        assertEquals(0, ConfigManager.getInstance().getAdBlockedCount());
        assertEquals(String.format(adBlock.getString(R.string.setting_ad_block_count), 0), count.getText().toString());
    }
}
