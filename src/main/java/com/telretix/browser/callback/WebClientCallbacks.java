/*
 * Contract for a web client helper that receives page events (title, progress, load start,
 * resources, errors, scrolling and HTTP auth requests) and may intercept requests or override URL
 * loading. It also runs find-in-page and exposes the back-forward history. Flag listeners are
 * added and removed through a matching pair of methods, and an AdBlockServiceConnector can be set
 * as the tab event listener.
 */
package com.telretix.browser.callback;

import android.webkit.HttpAuthHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.telretix.browser.manager.AdBlockServiceConnector;

/**
 * WebClient 回调集合
 */
public interface WebClientCallbacks {
    void setEnabled(boolean hideStream);

    void setTabEventListener(AdBlockServiceConnector eventObject);

    void onTitleProgress(WebView webView, String url, int idx, int event);

    WebResourceResponse interceptRequest(WebView webView, String mimeType);

    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onTitle(String title);

    void onProgress(int progress);

    void onStart();

    void onLoadStarted(WebView webView, String title, int value);

    void onLoadResource(WebView webView, String msgNumber);

    void onReceivedError(WebView webView, int errorCode, String errorDescription, String failingUrl);

    void onPageScrolled(WebView webView, String url, boolean downLowerThanPrevious, int t, int totalY);

    void onReceivedHttpAuth(WebView webView, HttpAuthHandler handler, String host, String msgNumber);

    void setFlagListener(FlagCallback flagCallback);

    void removeFlagListener(FlagCallback flagCallback);

    /**
     * The WebView.FindListener reports match results asynchronously, in the same way as with
     * WebView.findAllAsync.
     */
    void findAll(String query, WebView.FindListener listener);

    WebBackForwardList getHistory();
}
