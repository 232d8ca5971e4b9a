/*
 * Full-screen page preview. loadPreview builds a new WebView inside the container and loads the
 * url. hidePreview or the back button hides the panel, removes every view from the container and
 * destroys that WebView. After teardown, a task is posted to run once the current UI work is done.
 */
package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telretix.browser.JuziApp;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.utils.RepeatGuard;
import com.ixnovel.browser.R;

public class PreviewView extends RelativeLayout implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private WebView webView;
    private RelativeLayout container;
    ProgressBar progressBar;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_preview, this);
        titleBar = (CommonTitleBar) findViewById(R.id.preview_title_bar);
        titleBar.setOnBackListener(this);
        container = (RelativeLayout) findViewById(R.id.preview_container);
        progressBar = (ProgressBar) findViewById(R.id.preview_progress);
        // Listening on the root makes it clickable, so taps on the panel stop here instead of
        // reaching views beneath it; onClick ignores every id except back.
        setOnClickListener(this);
    }

    public void loadPreview(String url) {
        // Both close paths use this WebView, so they need loadPreview to have run first.
        webView = new WebView(getContext());
        container.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(new PreviewWebViewClient(this));
        webView.setWebChromeClient(new PreviewChromeClient(this));

        final WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        // Render priority is set only below API 18, and any exception it raises is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            } catch (Exception e) {

            }
        }
        String ua = webView.getSettings().getUserAgentString();

        // The default user agent is kept, with two extra tokens appended.
        webSettings.setUserAgentString(ua + " examplevendor examplebrowser");

        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // 页面缓存
        setPageCache(webSettings);

        // 启用html5本地localstorage缓存机制
        webSettings.setDomStorageEnabled(true);
        // app cache 设置
        webSettings.setAppCachePath(JuziApp.getInstance().getDir("cache", Context.MODE_PRIVATE).getPath());
        // 允许访问文件
        webSettings.setAllowFileAccess(true);

        // App cache files go to the private cache dir set above, and pages load under the default
        // cache rules.
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(url);

    }

    private void setPageCache(final WebSettings webSettings) {
        try {
            Object[] args = {5};
            // Calls setPageCacheCapacity with 5 by reflection; if the method is absent or the call
            // fails, nothing happens.
            WebSettings.class.getMethod("setPageCacheCapacity", int.class).invoke(webSettings, args);
        } catch (Exception e) {
        }
    }

    public void hidePreview() {
        // When RepeatGuard reports a repeated call, the method returns without tearing anything
        // down.
        if (RepeatGuard.isRepeatedCall()) {
            return;
        }
        setVisibility(View.GONE);
        // The WebView is cleared and removed from the container before destroy, so it is no longer
        // attached when destroyed.
        webView.clearHistory();
        container.removeAllViews();
        webView.destroy();
        resetPreview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img_back:
                // Same teardown as hidePreview, but without the repeat check.
                setVisibility(View.GONE);
                webView.clearHistory();
                container.removeAllViews();
                webView.destroy();
                resetPreview();
                break;
        }

    }

    public void setTitleBarVisible(boolean showStatusBar) {
        titleBar.updateStatusBarHeight(showStatusBar);
    }

    public void resetPreview() {
        // The task is posted to run after the current UI work finishes.
        post(new PreviewHideKeyboardTask(this));
    }
}
