/*
 * Wraps one tab's WebViewController. init builds the view, sets its options and wires in the
 * shared web client, the chrome client, the download listener and the plugin bridge, and it must
 * run before any other method because every other method goes through webView. Each load stores
 * the requested url and clears the stored title, so getUrl and getTitle describe the new page
 * until onTitle reports a title. Progress reported to onIndex goes on to the view, the web client
 * and the tab's listener. Icons pass through a TabBitmapCallback, and downloads are handed on with
 * their cookies and the page's address.
 */
package com.telretix.browser.tabview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.callback.BitmapCallback;
import com.telretix.browser.callback.Cancelable;
import com.telretix.browser.callback.DownloadCallback;
import com.telretix.browser.callback.IndexCallback;
import com.telretix.browser.callback.Marker;
import com.telretix.browser.callback.PointCallback;
import com.telretix.browser.callback.ScrollStateListener;
import com.telretix.browser.callback.WebClientCallbacks;
import com.telretix.browser.callback.ZoomCallback;
import com.telretix.browser.common.config.ListState;
import com.telretix.browser.impl.WebViewClientImpl;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.ActivityUtils;
import com.telretix.browser.plugins.controller.VCExtensionCommunicateController;
import com.telretix.browser.webview.BitmapListener;
import com.telretix.browser.webview.IconCallback;
import com.telretix.browser.webview.JuziWebChromeClient;
import com.telretix.browser.webview.TitleCallback;
import com.telretix.browser.webview.WebViewController;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The web page of one tab: a WebViewController with the app's web and chrome clients. It keeps
 * the page's title and how the page was opened, and passes progress, icon and downloads on.
 */
public class TabContent implements TitleCallback, IconCallback, IndexCallback, DownloadListener {

    /**
     * These package-visible fields are null until init creates or receives them.
     */
    WebViewController webView;
    ThumbnailListener thumbnailListener;
    UrlListener urlListener;
    /**
     * Set by every load and post in this class, and getUrl prefers it over the view's own address.
     */
    String url;

    private final TabView tab;
    private IndexCallback progressListener;
    private DownloadCallback downloadCallback;
    private WebClientCallbacks webClient;
    private JuziWebChromeClient chromeClient;
    /**
     * Built from this object at construction, so it exists before init runs.
     */
    private final BitmapListener iconListener = new TabBitmapCallback(this);
    private String title;
    /**
     * 0 until a load records a value; plain loadUrl keeps whatever value an earlier loadUrlAt or
     * loadUrlWithHeaders stored.
     */
    private int openType;

    public TabContent(TabView tab) {
        this.tab = tab;
    }

    /**
     * Must run once before any other method except the constructor. The web client is cast to
     * WebViewClientImpl, so passing any other WebClientCallbacks implementation throws
     * ClassCastException here.
     */
    public void init(Marker marker, WebClientCallbacks webClient, DownloadCallback downloadCallback,
                     Activity activity, ListState state, View.OnLongClickListener longClickListener,
                     PointCallback pointCallback, ZoomCallback zoomCallback, UrlListener urlListener,
                     ThumbnailListener thumbnailListener, Cancelable cancelable,
                     IndexCallback progressListener, ScrollStateListener scrollListener) {
        this.urlListener = urlListener;
        this.thumbnailListener = thumbnailListener;
        this.progressListener = progressListener;
        this.downloadCallback = downloadCallback;
        this.webClient = webClient;
        webView = new WebViewController(activity, new TabActionListener(this), longClickListener,
                pointCallback, zoomCallback, cancelable, scrollListener);
        webView.getWebView().setId(tab.getTabId());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Saved pages open from the app's files.
        settings.setAllowFileAccess(true);
        // Starts with the app's effective user agent, and setUserAgent can replace it later.
        settings.setUserAgentString(ConfigManager.getInstance().getEffectiveUa());
        // The state's index is the image mode.
        webView.setBlocked(isImageBlocked(state.getIndex()));
        // Each tab has its own web client, which also carries the callbacks below.
        WebViewClientImpl client = (WebViewClientImpl) webClient;
        // The client is bound to this page's view and to a TabUrlCallback for this tab before it
        // is installed.
        client.bind(getWebView(), new TabUrlCallback(this));
        webView.setWebViewClient(client);
        // This object is passed three times, once for each callback interface it implements, and
        // those callbacks return to onTitle, onIcon and onIndex.
        chromeClient = new JuziWebChromeClient(webClient, this, this, marker, this, activity);
        webView.setWebChromeClient(chromeClient);
        // Downloads the page starts reach onDownloadStart below.
        webView.setDownloadListener(this);
        // The plugins' bridge, for the scripts they inject into this page; it answers this page.
        webView.addJavascriptInterface(new VCExtensionCommunicateController(activity, getWebView()),
                "vcExtensionCommunicateController");
    }

    /**
     * openType tells how the page was asked for (5 is a search query); it is kept for reloads.
     */
    public void loadUrlAt(String url, int openType) {
        this.openType = openType;
        loadUrl(url);
    }

    public void loadUrlWithHeaders(String url, int openType, Map<String, String> headers) {
        this.openType = openType;
        this.url = url;
        // Clearing the title makes getTitle fall back to the view's title until the new page
        // reports its own.
        title = null;
        webView.loadUrlWithHeaders(url, headers);
    }

    public void loadUrl(String url) {
        // Unlike loadUrlWithHeaders, this path also applies the current text zoom before every
        // load.
        this.url = url;
        title = null;
        // The chosen font size, as the openUrl path (JsCallTask) sets it.
        setZoomLevel(TabViewManager.getInstance().getZoomLevel());
        webView.loadUrl(url);
    }

    public int getOpenType() {
        return openType;
    }

    /**
     * The body is encoded in the given charset, and the platform default charset is used if that
     * charset name is unknown.
     */
    public void postData(String url, String contentType, String contentEncoding, String charset, String body) {
        try {
            this.url = url;
            ((WebView) webView.getWebView()).postUrl(url, body.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            ((WebView) webView.getWebView()).postUrl(url, body.getBytes());
        }
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void goBack() {
        webView.goBack();
    }

    public void goForward() {
        webView.goForward();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void clearCache() {
        webView.clearCache();
    }

    /**
     * The address of the page shown or being loaded.
     */
    public String getUrl() {
        // The stored url wins, so the view's own address is returned only before any load through
        // this class.
        return url != null ? url : webView.getUrl();
    }

    /**
     * The title the page reported, or the web view's own until it does.
     */
    public String getTitle() {
        return title != null ? title : webView.getTitle();
    }

    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    public int getProgress() {
        return webView.getProgress();
    }

    public boolean isLoading() {
        // Progress runs from 0 to 100, so any value below 100 counts as loading.
        return webView.getProgress() < 100;
    }

    public int getScrollY() {
        return webView.getScrollY();
    }

    public void setImagesBlocked(boolean block) {
        webView.setBlocked(block);
    }

    /**
     * Image mode 1 blocks images always, mode 2 (smart) only off Wi-Fi.
     */
    public static boolean isImageBlocked(int imageMode) {
        // && binds tighter than ||, so this means mode 1, or mode 2 while not on Wi-Fi. Mode 0 or
        // any other value never blocks images.
        return imageMode == 1 || imageMode == 2 && !ActivityUtils.isWifiConnected(JuziApp.getAppContext());
    }

    public void setJavascriptEnabled(boolean enable) {
        webView.getSettings().setJavaScriptEnabled(enable);
    }

    public void setZoomLevel(int percent) {
        webView.setTextZoom(percent);
    }

    public void setCacheEnabled(boolean enable) {
        // With the cache off, every request goes to the network.
        webView.getSettings().setCacheMode(enable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void setUserAgent(String userAgent) {
        webView.getSettings().setUserAgentString(userAgent);
    }

    public void onPause() {
        getWebView().onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * Stopping pauses the view the same way onPause does, and onStart resumes it like onResume.
     */
    public void onStop() {
        getWebView().onPause();
    }

    public void onStart() {
        webView.onResume();
    }

    /**
     * After this, no other method should be called, since each one goes through the destroyed
     * controller.
     */
    public void destroy() {
        webView.destroy();
    }

    public WebView getWebView() {
        return (WebView) webView.getWebView();
    }

    public JuziWebChromeClient getChromeClient() {
        return chromeClient;
    }

    /**
     * Draws the page as it is on screen; null while the view has no size yet.
     */
    public Bitmap captureScreen() {
        View view = webView.getWebView();
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // RGB_565 has no alpha and uses 2 bytes per pixel; a 1080×1920 view needs about 4 MB. The
        // caller owns the bitmap, and BitmapUtils.recycle frees it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void captureScreenAsync(BitmapCallback callback) {
        // This is not asynchronous: the callback runs on the calling thread before this returns,
        // and it may receive null.
        callback.onBitmapReady(captureScreen());
    }

    public void evaluateJavascript(String script, boolean useWebView, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, useWebView, callback);
    }

    /**
     * Calls the page's JS function with one argument, e.g. a plugin callback with its result.
     */
    public void injectScript(String function, String argument) {
        webView.injectScript(function, argument);
    }

    @Override
    public void onTitle(String title) {
        this.title = title;
    }

    @Override
    public void onIcon(Bitmap bitmap) {
        iconListener.onBitmap(bitmap);
    }

    @Override
    public void onIndex(int progress) {
        // All three targets come from init, so progress reported before init would hit null
        // fields.
        webView.setProgress(progress);
        webClient.onProgress(progress);
        progressListener.onIndex(progress);
    }

    @Override
    public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType,
                                long contentLength) {
        // Handed on with the cookies the app holds for the download's url and with the address of
        // the page that started it.
        downloadCallback.onDownloadStart(downloadUrl, userAgent, contentDisposition, mimeType,
                CookieManager.getInstance().getCookie(downloadUrl), getUrl(), contentLength);
    }
}
