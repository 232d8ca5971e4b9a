package com.ixnovel.browser.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.webkit.WebView;

import com.ixnovel.browser.R;
import com.ixnovel.browser.wxapi.WXApiHelper;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.view.Ui;
import com.telretix.browser.plugins.controller.PluginActions;
import com.telretix.browser.plugins.controller.VCExtensionCommunicateController;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin market page and its JS bridge, opened the way a plugin's detail link opens it, or a
 * tab's page and the bridge its web view carries; the WeChat app as the device would have it.
 */
public final class PluginMarket {

    public final BrowserActivity browser;
    public final Activity activity;
    public final WebView page;
    public final VCExtensionCommunicateController bridge;

    private PluginMarket(BrowserActivity browser, Activity activity, WebView page) {
        this.browser = browser;
        this.activity = activity;
        this.page = page;
        bridge = (VCExtensionCommunicateController) shadowOf(page).getJavascriptInterface("vcExtensionCommunicateController");
    }

    public static PluginMarket open() {
        BrowserActivity browser = AppLauncher.launch();
        PluginActions.getInstance().openDetail(AppConfig.baseUrl + "plugin.html");
        Activity market = AppLauncher.startNext(browser);
        while (shadowOf(market).getNextStartedActivity() != null) {
            // requests made before the page is used are not the page's
        }
        // the WeChat helper keeps the first context it was given: a page of an earlier test
        set(WXApiHelper.class, "instance", null);
        return new PluginMarket(browser, market, (WebView) market.findViewById(R.id.wv_plugins_market));
    }

    /** A page opened in the tab of the started browser through its address bar. */
    public static PluginMarket tab(String url) {
        BrowserActivity browser = AppLauncher.launch();
        set(WXApiHelper.class, "instance", null);
        return new PluginMarket(browser, browser, Ui.open(browser, url));
    }

    /** Waits for the next activity the app starts. */
    public Intent nextStarted() {
        final Intent[] next = new Intent[1];
        AppLauncher.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Installs the WeChat app, signed as the WeChat SDK expects it. */
    public void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) get("com.tencent.mm.opensdk.openapi.WXApiImplComm", "WX_APP_SIGNATURE"))};
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    static Object get(String type, String name) {
        try {
            Field f = Class.forName(type).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
