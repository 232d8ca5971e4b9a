package com.telretix.browser.plugins;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.WebTestSupport;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.plugins.controller.PluginActions;
import com.telretix.browser.plugins.controller.VCExtensionCommunicateController;
import com.telretix.browser.plugins.util.PluginFiles;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.view.Ui;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PluginMarketTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File plugins = new File(PluginManager.pluginsDir);

    /**
     * Each test starts with no plugins. The plugin folder is kept in two classes' static fields,
     * each set from the app of the test that first loads it: in one process both name the same
     * folder, here the second is pointed at the first.
     */
    public static void clearPlugins() throws IOException {
        File plugins = new File(PluginManager.pluginsDir);
        Path files = new File(PluginFiles.pluginsDir).toPath();
        if (Files.isSymbolicLink(files)) {
            Files.delete(files);
        }
        FileUtils.deleteFile(files.toFile());
        FileUtils.deleteFile(plugins);
        plugins.mkdirs();
        if (!files.equals(plugins.toPath())) {
            Files.createDirectories(files.getParent());
            Files.createSymbolicLink(files, plugins.toPath());
        }
    }

    @Before
    public void noPlugins() throws Exception {
        clearPlugins();
        ConfigManager.getInstance().setAdBlockEnabled(true);
    }

    @After
    public void adBlockOff() {
        ConfigManager.getInstance().setAdBlockEnabled(false);
    }

    /**
     * The list the app fetched after its start names the market page; there the page installs a
     * plugin, whose script then runs in the pages of the tabs.
     */
    @Test
    public void marketInstallsPluginWhoseScriptRunsInPages() throws Exception {
        AppLauncher.launch();
        JSONObject block = extension("ext101");
        assertNotNull(extension("ext103"));
        assertNotNull(WebTestSupport.find("POST /extension", "\"mp\":\"Android\""));

        WebView page = openMarket(block.getString("detailUrl"));
        bridge(page).vcInstallPlugin(install(block, block.getString("md5")));
        AppLauncher.waitUntil(() -> "installResult({\"opcode\":\"0\",\"extId\":\"ext101\"})".equals(shadowOf(page).getLastEvaluatedJavascript()));
        assertTrue(new File(plugins, "vc-blockHelper1.0/vc-blockHelper.js").exists());
        assertFalse(new File(plugins, "zip/vc-blockHelper.zip").exists());
        assertTrue(ConfigManager.getInstance().isFlagEnabledByKey("ext101"));

        WebView web = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://news.example.com/");
        AppLauncher.waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("'.ad-banner, .adsbox'"));
    }

    /** A zip that is not the one described is not installed; one that can't be fetched is reported. */
    @Test
    public void badOrMissingZipIsNotInstalled() throws Exception {
        AppLauncher.launch();
        JSONObject block = extension("ext101");
        WebView page = openMarket(block.getString("detailUrl"));
        final List<String> told = new ArrayList<String>();
        PluginManager.getInstance().addPlugin(told::add);
        AppLauncher.idle();

        bridge(page).vcInstallPlugin(install(block, "0123456789abcdef0123456789abcdef"));
        AppLauncher.waitUntil(() -> told.size() == 1);
        AppLauncher.idle();
        assertEquals("installResult(10)", shadowOf(page).getLastEvaluatedJavascript());
        assertFalse(new File(plugins, "vc-blockHelper1.0/vc-blockHelper.js").exists());
        assertFalse(ConfigManager.getInstance().isFlagEnabledByKey("ext101"));

        block.put("url", block.getString("url").replace("vc-blockHelper", "vc-missing"));
        bridge(page).vcInstallPlugin(install(block, block.getString("md5")));
        AppLauncher.waitUntil(() -> told.size() == 2);
        AppLauncher.idle();
        assertEquals("installResult(10)", shadowOf(page).getLastEvaluatedJavascript());
    }

    /**
     * Each plugin runs on the pages its host patterns match, at its timing; a plugin switched off
     * leaves the others running.
     */
    @Test
    public void scriptsFollowHostsTimingAndSwitch() {
        PluginManager manager = PluginManager.getInstance();
        // "vc-a" comes before "vc-b" in the plugin map
        assertTrue(manager.createPluginFiles("vc-a", "A();", "\"example\\.org\"", "end"));
        assertTrue(manager.createPluginFiles("vc-b", "B();", "sina.cn", "end"));
        assertTrue(manager.createPluginFiles("vc-c", "C('#supercode#');", "\".*\"", "start"));
        ConfigManager.getInstance().saveFlag("vc-a", false);
        AppLauncher.launch();
        AppLauncher.idle();
        WebView web = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the plugins load in the background after the browser screen starts, each sending its
        // script to the page it matches: all three are loaded and their scripts run before the pages
        AppLauncher.waitUntil(() -> ((Map<?, ?>) ReflectionHelpers.getField(manager, "extConfigs")).size() == 3);
        AppLauncher.idle();
        client.onPageStarted(web, "http://m.sina.cn/", null);
        assertEquals("C('" + PluginManager.superCode + "');", shadowOf(web).getLastEvaluatedJavascript());
        client.onPageFinished(web, "http://m.sina.cn/");
        assertEquals("B();", shadowOf(web).getLastEvaluatedJavascript());

        ConfigManager.getInstance().saveFlag("vc-a", true);
        client.onPageFinished(web, "http://www.example.org/");
        AppLauncher.waitUntil(() -> "A();".equals(shadowOf(web).getLastEvaluatedJavascript()));
        client.onPageFinished(web, "http://m.sina.com/");
        AppLauncher.idle();
        assertEquals("A();", shadowOf(web).getLastEvaluatedJavascript());
    }

    /**
     * The reader plugin's script runs in the tabs' pages and calls the bridge each page's web view
     * carries; a page is answered there, in a tab behind the current one too. Read mode from the
     * function menu then reaches the page, and the reader bar goes with it.
     */
    @Test
    public void readerPluginAnswersItsOwnPageAndFollowsReadMode() throws Exception {
        BrowserActivity browser = AppLauncher.launch();
        JSONObject reader = extension("ext103");
        WebView market = openMarket(reader.getString("detailUrl"));
        bridge(market).vcInstallPlugin(install(reader, reader.getString("md5")));
        AppLauncher.waitUntil(() -> "installResult({\"opcode\":\"0\",\"extId\":\"ext103\"})".equals(shadowOf(market).getLastEvaluatedJavascript()));
        ConfigManager.getInstance().setReadModeEnabled(false);

        WebView page = Ui.open(browser, "http://news.example.com/a");
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script.contains("vcReadModeAvailable") && script.contains(PluginManager.superCode));
        bridge(page).vcNavigateNewtab("{\"extId\":\"ext103\",\"url\":\"http://news.example.com/b\",\"option\":0}");
        WebView behind = TabViewManager.getInstance().getTabList().get(1).tabView.getContent().getWebView();
        bridge(behind).vcReadModeAvailable("{\"available\":\"1\",\"callback\":\"vcReaderMode\",\"supercode\":\"" + PluginManager.superCode + "\"}");
        AppLauncher.waitUntil(() -> "vcReaderMode(0);".equals(shadowOf(behind).getLastEvaluatedJavascript()));
        bridge(behind).vcFileCreatNewFile("{\"extId\":\"ext103\",\"supercode\":\"" + PluginManager.superCode + "\",\"path\":\"/vc-readerMode1.0\",\"filename\":\"notes.txt\",\"callback\":\"made\"}");
        AppLauncher.waitUntil(() -> "made({\"opcode\":\"0\"})".equals(shadowOf(behind).getLastEvaluatedJavascript()));
        assertEquals(script, shadowOf(page).getLastEvaluatedJavascript());

        bridge(page).vcTransmitSend("{\"extId\":\"ext103\",\"supercode\":\"\",\"string\":\"hi\",\"callback\":\"sent\"}");
        AppLauncher.waitUntil(() -> "sent({\"opcode\":\"0\"})".equals(shadowOf(page).getLastEvaluatedJavascript()));

        View bar = browser.findViewById(R.id.toolbar_top_readmode);
        Ui.function(browser, R.id.btn_read_mode);
        assertEquals(script, shadowOf(page).getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, bar.getVisibility());
        Ui.function(browser, R.id.btn_read_mode);
        assertEquals("vcReaderMode(0);", shadowOf(page).getLastEvaluatedJavascript());
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** Opens the market the way the plugin rows do, on a page of the server's list. */
    private WebView openMarket(String url) {
        PluginActions.getInstance().openDetail(url);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginsMarketActivity.class.getName(), next.getComponent().getClassName());
        WebView page = AppLauncher.start(next).findViewById(R.id.wv_plugins_market);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        return page;
    }

    private static VCExtensionCommunicateController bridge(WebView page) {
        return (VCExtensionCommunicateController) shadowOf(page).getJavascriptInterface("vcExtensionCommunicateController");
    }

    private static String install(JSONObject extension, String md5) throws Exception {
        return new JSONObject().put("callback", "installResult").put("url", extension.getString("url"))
                .put("extId", extension.getString("extId")).put("md5", md5).toString();
    }

    /** An entry of the plugin list the app saved, waiting for the list if need be. */
    private JSONObject extension(String extId) throws Exception {
        File list = new File(plugins, "plugin_json_new");
        AppLauncher.waitUntil(() -> read(list).contains("ext101"));
        JSONArray all = new JSONObject(read(list)).getJSONArray("extensions");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("extId").equals(extId)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static String read(File file) {
        try {
            return file.exists() ? FileUtils.readFile(file, "UTF-8") : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
