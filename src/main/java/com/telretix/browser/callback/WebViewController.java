/*
 * Abstraction over a web view covering loading by URL, with a referer, with headers or from raw
 * data; back, forward, reload and stop; settings, clients, download listener and script bridges;
 * and state queries such as title, URL, progress, scale, scroll offset, fullscreen and incognito.
 */
package com.telretix.browser.callback;

import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * WebView 控制器
 */
public interface WebViewController {
    WebSettings getSettings();

    void loadUrl(String url);

    String getTitle();

    View getWebView();

    void stopLoading();

    String getUrl();

    void setWebViewClient(WebViewClient webViewClient);

    void setBlocked(boolean blocked);

    boolean canGoForward();

    void reload();

    void addJavascriptInterface(Object obj, String name);

    void setWebChromeClient(WebChromeClient webChromeClient);

    void goBack();

    void loadUrlWithReferer(String url, String referer);

    void loadData(String data, String mimeType, String encoding, String encode, String url);

    void goForward();

    /**
     * Runs a script and hands its string result to the ValueCallback, with an extra boolean flag.
     */
    void evaluateJavascript(String script, boolean useWebView, ValueCallback<String> callback);

    boolean canGoBack();

    void setDownloadListener(DownloadListener downloadListener);

    void clearHistory();

    void setTopOffset(int off);

    void clearCache();

    void onResume();

    void pauseTimers();

    String getOriginalUrl();

    float getScale();

    int getProgress();

    void setProgress(int progress);

    void loadUrlWithHeaders(String url, Map<String, String> headers);

    boolean isFullscreen();

    int getScrollY();

    boolean isIncognito();
}
