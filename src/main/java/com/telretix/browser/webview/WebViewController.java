/*
 * Owns one GestureWebView and exposes it through IWebViewController, passing navigation, loading,
 * settings and script calls on to it. Touch and scroll work is shared with GestureWebView, which
 * writes touchStartScrollY and destroyed here, and with ScrollHandler, which polls scrollY and
 * reports to the PageStateListener. Scroll direction that comes back through the notifyPage
 * methods sets pageLoaded, which GestureWebView sends with each scroll change. Text zoom is stored
 * here and set again on every loadUrl.
 */
package com.telretix.browser.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telretix.browser.callback.Cancelable;
import com.telretix.browser.interfaces.IWebViewController;
import com.telretix.browser.callback.PageStateListener;
import com.telretix.browser.callback.PointCallback;
import com.telretix.browser.callback.ScrollStateListener;
import com.telretix.browser.callback.ZoomCallback;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;

import java.util.Collections;
import java.util.Map;

/**
 * Wraps one GestureWebView. Every call checks webView != null and !destroyed, so after destroy()
 * calls do nothing and getters return "", null or 0.
 */
public class WebViewController implements IWebViewController {
    /**
     * 上次滚动的位置
     */
    int lastScrollY;

    /**
     * Made by both constructors, but only the full one starts the 1001 loop; destroy removes all
     * of its pending messages.
     */
    @SuppressLint("HandlerLeak")
    Handler scrollHandler;

    /**
     * 用于检测当前页面有无滚动的接口
     */
    PageStateListener scrollStateListener;


    private View.OnLongClickListener longClickListener;
    ZoomCallback touchListener;
    /**
     * Cancelled by GestureWebView at the start of every touch.
     */
    Cancelable pressListener;
    ScrollStateListener scrollChangeListener;

    /**
     * True while the last scroll went down the page (see notifyPageStart).
     */
    boolean pageLoaded;

    WebView webView;
    /**
     * scrollY at the last touch down; syncScrollState compares the later scrollY against it.
     */
    float touchStartScrollY;
    /**
     * Set by GestureWebView.destroy, not here, so it turns true during destroy().
     */
    boolean destroyed;
    /**
     * Static, so all controllers share the last context given to the full constructor, and
     * destroying any one of them clears it.
     */
    private static Context appContext;

    private int textZoom = 100;
    /**
     * Starts at 100 before any page reports, and changes only through setProgress.
     */
    private int progress = 100;

    /**
     * Creates no view and starts no poll, so only the handler exists afterward.
     */
    public WebViewController() {
        destroyed = false;
        scrollHandler = new ScrollHandler(this);
    }


    @SuppressWarnings("Deprecation")
    public WebViewController(Context context,
                             PageStateListener scrollStateListener,
                             View.OnLongClickListener longClickListener,
                             PointCallback pressCallback,
                             ZoomCallback touchListener,
                             Cancelable pressListener,
                             ScrollStateListener scrollChangeListener) {
        scrollHandler = new ScrollHandler(this);
        appContext = context;
        this.scrollStateListener = scrollStateListener;
        this.longClickListener = longClickListener;
        this.touchListener = touchListener;
        this.pressListener = pressListener;
        this.scrollChangeListener = scrollChangeListener;


        destroyed = false;
        // The view reads the listener fields set above from its first touch event on, so they are
        // assigned before it is built.
        webView = new GestureWebView(this, appContext, pressCallback);
        webView.setOnLongClickListener(this.longClickListener);
        webView.setAlwaysDrawnWithCacheEnabled(true);
        webView.setAnimationCacheEnabled(true);
        // 滚动条自动隐藏
        webView.setScrollbarFadingEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, third-party cookies are set per WebView; this view accepts
            // them.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }


        // Starts the 200 ms at-top poll, which ScrollHandler posts again until destroy removes it.
        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(1001), 200);
    }

    /**
     * With touchStartScrollY 100, a scrollY of 340 calls onPageStart and returns true, 40 calls
     * onPageFinish, and 100 makes no call and returns false, as does a missing or destroyed view.
     */
    final boolean syncScrollState() {
        if (webView != null && !destroyed) {
            int score = webView.getScrollY();
            if (score > touchStartScrollY) {
                scrollStateListener.onPageStart();
            } else if (score < touchStartScrollY) {
                scrollStateListener.onPageFinish();
            } else {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        if (webView != null && !destroyed) {
            webView.addJavascriptInterface(obj, interfaceName);
        }
    }

    /**
     * Calls the page's JS function script with argument, as "script(argument)".
     */
    public void injectScript(final String script, final String argument) {
        if (webView != null && !destroyed) {
            // WebView calls belong on the UI thread, so the call is posted; the alive check
            // happens at posting time.
            ThreadManager.postOnUiThread(new JavascriptCallTask(this, script, argument));
        }
    }


    @Override
    public boolean canGoBack() {
        if (webView != null && !destroyed) {
            return webView.canGoBack();
        } else {
            return false;
        }
    }

    @Override
    public boolean canGoForward() {
        if (webView != null && !destroyed) {
            return webView.canGoForward();
        } else {
            return false;
        }
    }

    @Override
    public void loadUrlWithReferer(String url, String referer) {
        // Sends the referer as the only extra header, using an immutable one-entry map.
        loadUrlWithHeaders(url, Collections.singletonMap("Referer", referer));
    }

    @Override
    public void setBlocked(boolean blocked) {
        if (webView != null && !destroyed) {
            // true stops WebView loading images from the network; false allows it again.
            webView.getSettings().setBlockNetworkImage(blocked);
        }
    }

    @SuppressWarnings("deprecation")
    public void destroy() {
        if (webView != null && !destroyed) {
            // The listener is dropped and every pending ScrollHandler message removed before the
            // view is destroyed, so no poll reaches it later; webView.destroy() also sets
            // destroyed through GestureWebView.
            scrollStateListener = null;
            scrollHandler.removeCallbacksAndMessages(null);
            webView.destroy();
            webView = null;
            appContext = null;
        }
    }


    @Override
    public String getUrl() {
        if (webView != null && !destroyed) {
            return webView.getUrl();
        } else {
            return "";
        }
    }

    @Override
    public WebSettings getSettings() {
        if (webView != null && !destroyed) {
            return webView.getSettings();
        } else {
            return null;
        }
    }

    @Override
    public String getTitle() {
        if (webView != null && !destroyed) {
            return webView.getTitle();
        } else {
            return "";
        }
    }

    @Override
    public String getOriginalUrl() {
        if (webView != null && !destroyed) {
            return webView.getOriginalUrl();
        } else {
            return "";
        }
    }

    @Override
    public void goBack() {
        if (webView != null && !destroyed) {
            webView.goBack();
        }
    }

    @Override
    public void goForward() {
        if (webView != null && !destroyed) {
            webView.goForward();
        }
    }

    @Override
    public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null && !destroyed) {
            // baseUrl resolves relative links in data, and historyUrl becomes the history entry.
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null && !destroyed) {
            webView.loadUrl(url);
            // Text zoom is applied again on every load so the value from setTextZoom holds across
            // pages. 100 means unscaled.
            webView.getSettings().setTextZoom(textZoom);
        }
    }

    @Override
    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        if (webView != null && !destroyed) {
            // Unlike loadUrl, this does not set textZoom again; whatever the settings hold stays
            // in effect.
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public void stopLoading() {
        if (webView != null && !destroyed) {
            webView.stopLoading();
        }
    }

    @Override
    public void onResume() {
        if (webView != null && !destroyed) {
            webView.onResume();
        }
    }

    @Override
    public void reload() {
        if (webView != null && !destroyed) {
            webView.reload();
        }
    }

    @Override
    public void clearHistory() {
        if (webView != null && !destroyed) {
            webView.clearHistory();
        }
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        if (webView != null && !destroyed) {
            webView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        if (webView != null && !destroyed) {
            webView.setWebChromeClient(webChromeClient);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        if (webView != null && !destroyed) {
            webView.setWebViewClient(webViewClient);
        }
    }

    @Override
    public void pauseTimers() {
        if (webView != null && !destroyed) {
            webView.pauseTimers();
        }
    }

    @Override
    public View getWebView() {
        // Skips the alive check, so it returns null after destroy; getView returns the same value.
        return webView;
    }


    public void setTextZoom(int percent) {
        if (webView != null && !destroyed) {
            // percent is a text zoom percentage: 150 draws text at one and a half times normal
            // size. It is stored only while the view is alive.
            textZoom = percent;
            webView.getSettings().setTextZoom(textZoom);
        }
    }

    @Override
    public boolean isIncognito() {
        // Read from global configuration, so every controller gives the same answer.
        return ConfigManager.getInstance().isPrivacyMode();
    }

    @Override
    public void evaluateJavascript(String script, boolean useWebView, ValueCallback<String> resultCallback) {
        if (webView != null && !destroyed) {
            // useWebView is not consulted; the script always runs in this view.
            webView.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public void setTopOffset(int offset) {
        if (webView != null && !destroyed) {
            // Moves the drawn view by offset pixels vertically without a new layout pass.
            webView.setTranslationY(offset);
        }
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The last progress the page reported, 0 to 100.
     */
    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void clearCache() {
        if (webView != null && !destroyed) {
            webView.clearCache(true);
        }
    }

    @Override
    public boolean isFullscreen() {
        return ConfigManager.getInstance().isFullScreen();
    }

    // Scroll direction relayed back by the page state listener: down, up, back at the top.
    public void notifyPageStart() {
        // Sets the flag that GestureWebView sends to ScrollStateListener with every later scroll
        // change.
        pageLoaded = true;
    }

    public void notifyPageFinish() {
        pageLoaded = false;
    }

    public void notifyPageReset() {
        pageLoaded = false;
    }

    public int getViewId() {
        return webView != null ? webView.getId() : 0;
    }

    public View getView() {
        return getWebView();
    }

    @Override
    public int getScrollY() {
        if (webView != null && !destroyed) {
            return webView.getScrollY();
        } else {
            return 0;
        }
    }

    @Override
    public float getScale() {
        if (webView != null && !destroyed) {
            // WebView.getScale gives the current zoom factor, where 1.0 is unscaled; 0 means no
            // live view.
            return webView.getScale();
        } else {
            return 0;
        }
    }
}
