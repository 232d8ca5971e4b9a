/*
 * Hosts the plugin market page in a WebView and exposes a VCExtensionCommunicateController to its
 * JavaScript as "vcExtensionCommunicateController". The URL comes from "detail_url", or failing
 * that "center_url". If both are empty, setup stops early and leaves webView and statusBar null,
 * which runPageScript and adjustStatusBar check for. After loading starts, the activity registers
 * itself with PluginManager.
 */
package com.telretix.browser.plugins;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.plugins.controller.VCExtensionCommunicateController;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.view.CustomStatusBar;
import com.ixnovel.browser.R;

public class PluginsMarketActivity extends LemonBaseActivity {

    WebView webView;
    private VCExtensionCommunicateController communicateController;
    private String url;
    private static final String TAG = "PluginsMarketActivity";
    private CustomStatusBar statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugins_market);
        initWebView();
        adjustStatusBar();
    }

    /**
     * Does nothing if the page was never set up. Otherwise it queues an EvaluateJsTask with this
     * activity, the script and its parameter on ThreadManager instead of evaluating at once.
     */
    public void runPageScript(String script, String param) {
        if (webView != null) {
            ThreadManager.postTask(new EvaluateJsTask(this, script, param));
        }
    }

    private void initWebView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("detail_url");
        // Example: an intent carrying only "center_url" gives a null "detail_url", so isEmpty is
        // true and the center URL is used.
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("center_url");
            if (TextUtils.isEmpty(url)) {
                // This early return skips every step below, including PluginManager registration.
                return;
            }
        }
        LogUtils.logInfo(TAG, "get url from intent " + url);
        statusBar = (CustomStatusBar) findViewById(R.id.status_bar_replace);
        if (AppConfig.fullScreen) {
            statusBar.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.wv_plugins_market);
        communicateController = new VCExtensionCommunicateController(this, webView);
        // Added before loadUrl so the first page can already reach the controller.
        webView.addJavascriptInterface(communicateController, "vcExtensionCommunicateController");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new MarketWebViewClient(this));
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        PluginManager.getInstance().setActivity(this);
    }

    // Sizes the status bar placeholder on KitKat and later.
    private void adjustStatusBar() {
        // Needed because initWebView may have returned before finding the placeholder.
        if (statusBar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
            params.height = AppConfig.statusBarHeight;
            statusBar.setLayoutParams(params);
        }
    }
}
