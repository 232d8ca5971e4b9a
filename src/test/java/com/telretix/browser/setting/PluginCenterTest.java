/*
 * Tests the plugin section of the settings screen against the stub backend, each test starting
 * with the plugin folder emptied. The first test waits for the plugin list synced after launch to
 * name ext101 before it opens settings. It then installs and deletes one plugin through its row,
 * checking the files and the stored flag, and finally checks that a row of a closed settings
 * screen no longer reacts to installs. The second test checks that the market row loads the
 * backend's plugin page and that the page answers 200.
 */
package com.telretix.browser.setting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.plugins.PluginMarketTest;
import com.telretix.browser.plugins.PluginsMarketActivity;
import com.telretix.browser.plugins.util.PluginFiles;
import com.telretix.browser.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PluginCenterTest {

    /**
     * Folder the synced list file and the installed plugin folders are looked up in.
     */
    private final File plugins = new File(PluginManager.pluginsDir);

    @Before
    public void noPlugins() throws IOException {
        // Gives every test uninstalled rows and makes the list sync write a fresh file.
        PluginMarketTest.clearPlugins();
    }

    /** The plugin section lists the plugins of the list synced after the start; a row installs its plugin. */
    @Test
    public void pluginSectionListsSyncedPluginsAndInstallsOne() throws IOException {
        Activity browser = AppLauncher.launch();
        File list = new File(plugins, "plugin_json_new");
        // The sync runs after launch, so settings opens only once the file holds the id; read
        // returns an empty string while the file is missing, which keeps the wait going.
        AppLauncher.waitUntil(() -> read(list).contains("ext101"));
        // The toolbar menu drops a tap within 500 ms of the last one, including one from an
        // earlier test.
        Screens.passRepeatGuard();
        SettingActivity settings = (SettingActivity) Screens.open(browser, R.id.btn_setting);

        ViewGroup rows = (ViewGroup) settings.findViewById(R.id.setting_plugin_root);
        // The list gives exactly two rows, readerMode first and blockHelper second.
        assertEquals(2, rows.getChildCount());
        assertEquals("vc-readerMode", name(rows.getChildAt(0)));
        View block = rows.getChildAt(1);
        assertEquals("vc-blockHelper", name(block));
        String logo = System.getProperty("browser.server") + "/files/plugin_block.png";
        // Waits until the block plugin's logo, served by the stub server, can be loaded.
        AppLauncher.waitUntil(() -> PluginFiles.loadLogo(logo) != null);

        block.findViewById(R.id.item_plugin_install).performClick();
        // The install finishes asynchronously; the more button turning visible marks its end, and
        // the install button is then gone.
        AppLauncher.waitUntil(() -> block.findViewById(R.id.item_plugin_more).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, block.findViewById(R.id.item_plugin_install).getVisibility());
        assertTrue(new File(plugins, "vc-blockHelper1.0/vc-blockHelper.js").exists());
        // ext101 is the id the list sync was waited on above, now stored as enabled.
        assertTrue(ConfigManager.getInstance().isFlagEnabledByKey("ext101"));

        // the more menu's delete takes the plugin off again
        block.findViewById(R.id.item_plugin_more).performClick();
        // Robolectric keeps the last popup the app showed, which is the more menu just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.plugin_more_delete).performClick();
        assertFalse(menu.isShowing());
        assertEquals(View.VISIBLE, block.findViewById(R.id.item_plugin_install).getVisibility());
        assertFalse(new File(plugins, "vc-blockHelper1.0/vc-blockHelper.js").exists());

        // once the screen has closed, its rows hear of no more installs
        Screens.close(settings);
        // Waits out the tap guard again before reopening from the toolbar.
        Screens.passRepeatGuard();
        // A fresh settings screen whose second row is the same plugin, installed again from there.
        View again = ((ViewGroup) Screens.open(browser, R.id.btn_setting).findViewById(R.id.setting_plugin_root)).getChildAt(1);
        again.findViewById(R.id.item_plugin_install).performClick();
        AppLauncher.waitUntil(() -> again.findViewById(R.id.item_plugin_more).getVisibility() == View.VISIBLE);
        // Runs anything posted by the install, so a listener left by the closed screen would have
        // acted before the check.
        AppLauncher.idle();
        // The old screen's row still offers install, since it heard nothing of the new install.
        assertEquals(View.VISIBLE, block.findViewById(R.id.item_plugin_install).getVisibility());
    }

    /** The market row opens the market on the backend's center page. */
    @Test
    public void marketRowOpensTheCenterPage() throws IOException {
        SettingActivity settings = Screens.openSettings();
        Activity market = Screens.open(settings, R.id.tv_go_plugins_market);
        assertTrue(market instanceof PluginsMarketActivity);
        String url = shadowOf((WebView) market.findViewById(R.id.wv_plugins_market)).getLastLoadedUrl();
        // The page base comes from the browser.server system property, the same one the stub
        // server is reached through.
        assertEquals(System.getProperty("browser.server") + "/plugin/", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // A separate request confirms the stub server serves that page.
        assertEquals(200, page.getResponseCode());
        page.disconnect();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.item_plugin_name)).getText().toString();
    }

    /**
     * Yields an empty string for a missing or unreadable file, so a polling wait keeps polling
     * instead of throwing.
     */
    private static String read(File file) {
        try {
            return file.exists() ? FileUtils.readFile(file, "UTF-8") : "";
        } catch (IOException e) {
            return "";
        }
    }
}
