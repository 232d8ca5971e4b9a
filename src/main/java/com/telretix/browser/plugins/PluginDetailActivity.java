/*
 * Shows one web page, whose address comes from the "detail_url" intent extra, in a WebView with
 * zoom, wide viewport and JavaScript turned on. onCreate sets the layout, then initWebView loads
 * the page, then adjustStatusBar sizes the status bar placeholder. Links the page opens are
 * handled by PluginWebViewClient.
 */
package com.telretix.browser.plugins;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.view.CustomStatusBar;
import com.ixnovel.browser.R;

public class PluginDetailActivity extends LemonBaseActivity {

    private static final String TAG = "PluginDetailActivity";
    private WebView webView;
    private String url;
    private CustomStatusBar statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugins_detail);
        initWebView();
        // Must run after initWebView, because statusBar is only assigned there.
        adjustStatusBar();
    }

    private void initWebView() {
        Intent intent = getIntent();
        // There is no fallback extra here, so a missing "detail_url" goes straight to loadUrl as
        // null.
        url = intent.getStringExtra("detail_url");
        LogUtils.logInfo(TAG, "get url from intent " + url);
        statusBar = (CustomStatusBar) findViewById(R.id.detail_status_bar_replace);
        if (AppConfig.fullScreen) {
            statusBar.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.wv_plugins_detail);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Set before loadUrl so that navigations from the first page already go through this
        // client.
        webView.setWebViewClient(new PluginWebViewClient(this));
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
    }

    // Sizes the status bar placeholder on KitKat and later.
    private void adjustStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The cast assumes the placeholder sits in a RelativeLayout. The height is applied
            // even when full-screen mode has hidden it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
            params.height = AppConfig.statusBarHeight;
            statusBar.setLayoutParams(params);
        }
    }

}
