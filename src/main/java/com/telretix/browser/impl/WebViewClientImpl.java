package com.telretix.browser.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.RemoteException;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telretix.browser.callback.FlagCallback;
import com.telretix.browser.callback.WebClientCallbacks;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.manager.AdBlockServiceConnector;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.safe.ssl.SslErrorManager;
import com.telretix.browser.usercenter.UserToken;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.video.VideoManager;
import com.telretix.browser.webview.WebUrlListener;
import com.ixnovel.browser.R;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Web client of one tab: tells the tab its new URL, records visited pages in history, blocks the
 * listed and ad-block URLs, asks about SSL errors and HTTP logins, runs the plugins' scripts and
 * the login script, and tells the page when the app's video player ends.
 */
public class WebViewClientImpl extends WebViewClient implements WebClientCallbacks {

    /**
     * Script that hands the signed-in user's token to the app's own pages.
     */
    static String loginJs;
    /**
     * Address fragments from blockurl.txt, one a line; a request whose URL holds one is blocked.
     */
    private static final List<String> blockUrls = new ArrayList<String>();

    WebView videoWebView;
    long closeTime;

    private final Activity activity;
    private WebView webView;
    private WebUrlListener urlListener;
    private AdBlockServiceConnector adBlockConnector;
    private final List<FlagCallback> flagListeners = new ArrayList<FlagCallback>();
    private boolean enabled = true;
    private volatile String pageUrl;
    private String title;

    public WebViewClientImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * The tab is shown: the app's video player, which opens over it, reports to this client.
     */
    public void listenToPlayer() {
        VideoManager.getInstance().setPlaybackListener(new PageEventHandler(this));
    }

    public static void loadBlockUrls(File file) {
        try {
            String content = FileUtils.readFile(file, "UTF-8");
            synchronized (blockUrls) {
                blockUrls.clear();
                for (String line : content.split("\n")) {
                    if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                        blockUrls.add(line.trim());
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    private static boolean isListedBlocked(String url) {
        synchronized (blockUrls) {
            for (String blocked : blockUrls) {
                if (url.contains(blocked)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The tab's web view and the listener told of each new page address.
     */
    public void bind(WebView webView, WebUrlListener urlListener) {
        this.webView = webView;
        this.urlListener = urlListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        onLoadStarted(view, url, 0);
    }

    @Override
    public void onLoadStarted(WebView view, String url, int progress) {
        pageUrl = url;
        onStart();
        urlListener.onUrlChanged(url);
        ConfigManager.getInstance().notifyPageStarted(url);
        PluginManager.getInstance().injectScripts(view, url, "start");
    }

    /**
     * A new page begins: the title of the last one no longer applies.
     */
    @Override
    public void onStart() {
        title = null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        HistoryManager.getInstance().addHistory(url, title != null ? title : view.getTitle(), 1);
        PluginManager.getInstance().injectScripts(view, url, "end");
        if (isOwnPage(url)) {
            ThreadManager.postOnUiThread(new LoginScriptRunnable(this, view));
        }
    }

    /**
     * The app's own task and profile pages, which get the login script.
     */
    private static boolean isOwnPage(String url) {
        return (AppConfig.missionUrl != null && url.startsWith(AppConfig.missionUrl))
                || (AppConfig.meUrl != null && url.startsWith(AppConfig.meUrl));
    }

    final void prepareLoginJs() {
        String token = UserToken.getInstance().getToken();
        loginJs = "window.appToken=" + JSONObject.quote(token == null ? "" : token) + ";";
    }

    /**
     * The app's video player opened over this tab's page.
     */
    final void handleOpen() {
        videoWebView = webView;
    }

    @Override
    public void onTitle(String title) {
        this.title = title;
    }

    @Override
    public void onProgress(int progress) {
        // The player closed and the page finished loading again: tell the page the video ended.
        if (progress == 100 && closeTime != 0) {
            closeTime = 0;
            ThreadManager.postOnUiThread(new VideoEndedRunnable(this));
        }
    }

    @Override
    public void onTitleProgress(WebView view, String url, int progress, int event) {
        onProgress(progress);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return interceptRequest(view, url);
    }

    /**
     * An empty answer for a blocked request, null to let it load. With ad block off nothing is
     * blocked; each blocked request is counted (and tipped when the tip is on).
     */
    @Override
    public WebResourceResponse interceptRequest(WebView view, String url) {
        ConfigManager config = ConfigManager.getInstance();
        if (!enabled || !config.isAdBlockEnabled() || !(isListedBlocked(url) || isAdBlocked(url))) {
            return null;
        }
        config.addAdBlockedCount(1, config.isAdBlockTipEnabled());
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }

    private boolean isAdBlocked(String url) {
        if (adBlockConnector == null || adBlockConnector.getAdBlockService() == null) {
            return false;
        }
        try {
            return adBlockConnector.getAdBlockService().shouldBlock(pageUrl, url);
        } catch (RemoteException e) {
            LogUtils.logException(e);
            return false;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setTabEventListener(AdBlockServiceConnector connector) {
        adBlockConnector = connector;
    }

    @Override
    public void setFlagListener(FlagCallback flagCallback) {
        flagListeners.add(flagCallback);
    }

    @Override
    public void removeFlagListener(FlagCallback flagCallback) {
        flagListeners.remove(flagCallback);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        SslErrorManager.getInstance().showSslError(handler, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        onReceivedHttpAuth(view, handler, host, realm);
    }

    /**
     * Asks for the user name and password of host; OK hands them to the request, cancel refuses.
     */
    @Override
    public void onReceivedHttpAuth(WebView view, HttpAuthHandler handler, String host, String realm) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(host);
        dialog.setContentLayout(R.layout.dialog_http_auth);
        dialog.setOkListener(new HttpAuthOkListener(this, dialog, handler));
        dialog.setCancelListener(new HttpAuthCancelListener(this, dialog, handler));
        dialog.show();
    }

    @Override
    public void onPageScrolled(WebView view, String url, boolean downLowerThanPrevious, int t, int totalY) {
        LogUtils.logDebug("WebViewClientImpl", "scrolled " + url + " to " + totalY);
    }

    @Override
    public void findAll(String query, WebView.FindListener listener) {
        webView.setFindListener(listener);
        webView.findAllAsync(query);
    }

    @Override
    public WebBackForwardList getHistory() {
        return webView.copyBackForwardList();
    }
}
