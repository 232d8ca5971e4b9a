/*
 * Drives the WebViewClient installed on the current tab's WebView directly, calling its callbacks
 * as the WebView would. One test covers the listed ad addresses, which get an empty body and a
 * toast counting the blocks while ad block is on. Another checks that the login script is injected
 * only for the app's own server page. The last binds a real AdBlockService so that its rules
 * decide the interception.
 */
package com.telretix.browser.impl;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixnovel.browser.R;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.service.AdBlockService;
import com.telretix.browser.utils.CustomToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class WebViewClientImplTest {

    @Test
    public void listedAdAddressesGetAnEmptyAnswerAndATipWhileAdBlockIsOn() throws Exception {
        // Ad block is switched on before launch, so the client starts with blocking already on.
        ConfigManager.getInstance().setAdBlockEnabled(true);
        Activity browser = AppLauncher.launch();
        final WebView web = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        final WebViewClient client = shadowOf(web).getWebViewClient();
        // blockurl.txt is read at start by the app's init task.
        AppLauncher.waitUntil(() -> client.shouldInterceptRequest(web, "http://pos.baidu.com/ad.js") != null);
        // read() returning -1 means the replacement response has an empty body: the ad is answered
        // with nothing instead of being fetched.
        assertEquals(-1, client.shouldInterceptRequest(web, "http://pos.baidu.com/ad.js").getData().read());
        assertNull(client.shouldInterceptRequest(web, "http://news.example/index.js"));
        AppLauncher.idle();
        TextView tip = ReflectionHelpers.getField(CustomToast.getInstance(), "messageView");
        // The count is 2: the block that ended the wait, plus the one a line earlier. Null results
        // from polling and the unlisted address are not counted.
        assertEquals(browser.getString(R.string.setting_ad_block_count, 2), tip.getText().toString());

        ConfigManager.getInstance().setAdBlockEnabled(false);
        assertNull(client.shouldInterceptRequest(web, "http://pos.baidu.com/ad.js"));
        // With ad block off the address passes through, and the stored count stays at 2, so passes
        // are not counted.
        assertEquals(2, ConfigManager.getInstance().getAdBlockedCount());
    }

    @Test
    public void ownPagesGetTheLoginScript() {
        AppLauncher.launch().findViewById(com.ixnovel.browser.R.id.mytask).performClick();
        WebView web = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(JuziApp.getServerUrl(), shadowOf(web).getLastLoadedUrl());
        // Finishing a page on another host must not run any script.
        client.onPageFinished(web, "http://other.example/");
        AppLauncher.idle();
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        client.onPageFinished(web, JuziApp.getServerUrl());
        AppLauncher.idle();
        // Only the server's own page gets JavaScript, and it begins by setting window.appToken.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("window.appToken="));
    }

    @Test
    public void adBlockServiceBlocksRuleMatchesWhenSwitchedOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The system hands the browser the service's binder when it binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AdBlockService.class),
                Robolectric.buildService(AdBlockService.class).create().get().onBind(null));
        AppLauncher.launch();
        WebView web = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String ad = "http://news.example/adframe/1.html";
        // A page on the same host is started first, so the later requests arrive while that page
        // is loading.
        client.onPageStarted(web, "http://news.example/", null);
        // With ad block still off, even a rule-matching address is let through.
        assertNull(client.shouldInterceptRequest(web, ad));
        ConfigManager.getInstance().setAdBlockEnabled(true);
        assertNotNull(client.shouldInterceptRequest(web, ad));
        // Once blocking is on, a non-matching address on the same host still gets null and loads
        // normally.
        assertNull(client.shouldInterceptRequest(web, "http://news.example/story.html"));
    }
}
