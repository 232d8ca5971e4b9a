/*
 * Tests ConfigManager, the singleton behind the browser's settings. The first test sets values and
 * finds them in the "config" SharedPreferences. It then edits that file directly and checks that
 * loadConfig reads the edits back, and that the float-data check is true only once. The second
 * test registers a Recorder as observer and calls every setter. It then checks the key and value
 * each setter reported, and the broadcasts sent for full screen and night mode. The observer is
 * removed in a finally block so the singleton drops it even when an assertion fails.
 */
package com.telretix.browser.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.callback.PreferenceWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ConfigManagerTest {

    /** Keeps the last value each key was sent with. */
    static class Recorder implements PreferenceWriter {
        /**
         * A concurrent map lets notifications be recorded from another thread, as may happen with
         * setNightModeAsync, while the test thread reads them.
         */
        final Map<String, Object> values = new ConcurrentHashMap<>();

        @Override
        public void setBoolean(String key, boolean value) {
            // A repeated key overwrites the earlier entry, so only the last value sent for each
            // key is kept.
            values.put(key, value);
        }

        @Override
        public void setInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public void setString(String key, String value) {
            values.put(key, value);
        }
    }

    /** Settings land in the "config" preferences and come back on the next start (loadConfig). */
    @Test
    public void settingsPersistAcrossStarts() {
        ConfigManager config = ConfigManager.getInstance();
        config.setSearchEngine(4);
        config.setFontSize(2);
        config.setUaType(1);
        config.setImageMode(2);
        config.setSlidingBackForward(0);
        config.setFullScreen(true);

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        // The preference keys are the stored names, such as ENABLE_IMG for the image mode; -1 and
        // false as defaults make a missing key fail the check.
        assertEquals(4, prefs.getInt("SEARCH_ENGINE", -1));
        assertEquals(2, prefs.getInt("ENABLE_IMG", -1));
        assertTrue(prefs.getBoolean("ENABLE_FULL_SCREEN", false));

        // commit writes synchronously, so loadConfig is sure to see font size 3 in place of the 2
        // set above, and night mode turned on without any setter.
        prefs.edit().putInt("FONT_SIZE", 3).putBoolean("ENABLE_NIGHT_MODE", true).commit();
        config.loadConfig();
        assertEquals(4, config.getSearchEngine());
        // The result is 3, not 2, so loadConfig takes the file's values over what is held in
        // memory.
        assertEquals(3, config.getFontSize());
        assertEquals(1, config.getUaType());
        assertEquals(2, config.getImageMode());
        assertEquals(0, config.getSlidingBackForward());
        assertTrue(config.isFullScreen());
        assertTrue(config.isNightMode());

        // The float card's data is fetched once a day.
        assertTrue(config.shouldLoadFloatData());
        assertFalse(config.shouldLoadFloatData());
    }

    /** Each setter tells the observers under the key their listeners compare with. */
    @Test
    public void observersGetTheKeysListenersWaitFor() {
        ConfigManager config = ConfigManager.getInstance();
        Recorder recorder = new Recorder();
        config.addObserver(recorder);
        try {
            config.selectTab(1);
            config.setSlidingBackForward(2);
            config.setSearchEngine(5);
            config.setFontSize(1);
            config.setUaType(2);
            config.setImageMode(2);
            config.setAdBlockEnabled(true);
            config.setSaveAccount(false);
            config.setOnlyWifiDownload(false);
            config.setPrivacyMode(true);
            config.setFullScreen(true);
            config.setNightModeAsync(true);
            // Night mode is set asynchronously, so the test waits for its key before reading any
            // recorded value.
            AppLauncher.waitUntil(() -> recorder.values.containsKey("ENABLE_NIGHT_MODE"));

            Object[][] expected = {{"TOOLBAR_POS", 1}, {"SLIDING_BACK_FORWARD", 2}, {"SEARCH_ENGINE", 5},
                    {"FONT_SIZE", 1}, {"UA_TYPE", 2}, {"ENABLE_IMG", 2}, {"ENABLE_AD_BLOCK", true},
                    {"SAVE_ACCOUNT", false}, {"ENABLE_ONLY_WIFI_DOWNLOAD", false}, {"PRIVACY_MODE", true},
                    {"ENABLE_FULL_SCREEN", true}, {"ENABLE_NIGHT_MODE", true}};
            for (Object[] pair : expected) {
                // The key is the failure message, so a wrong value names the setting it belongs
                // to.
                assertEquals((String) pair[0], pair[1], recorder.values.get(pair[0]));
            }
            assertTrue(config.isNightMode());

            // Processes without observers (the download service) follow through broadcasts.
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertTrue(hasBroadcast(sent, "com.telretix.browser.ACTION_FULL_SCREEN_CHANGED", "ENABLE_FULL_SCREEN"));
            assertTrue(hasBroadcast(sent, "com.telretix.browser.ACTION_NIGHT_MODE_CHANGED", "ENABLE_NIGHT_MODE"));
        } finally {
            // Without this the singleton would keep notifying the recorder in later tests.
            config.removeObserver(recorder);
        }
    }

    /**
     * An intent counts only if its action matches and its boolean extra is true; a missing extra
     * reads as false through the default.
     */
    private static boolean hasBroadcast(List<Intent> sent, String action, String extra) {
        for (Intent intent : sent) {
            if (action.equals(intent.getAction()) && intent.getBooleanExtra(extra, false)) {
                return true;
            }
        }
        return false;
    }
}
