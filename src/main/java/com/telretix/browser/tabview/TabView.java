/*
 * Holds one browser tab: a TabContent, built at construction and rebuilt by setTabState, does the
 * page work, and this class forwards navigation, settings, lifecycle and script calls to it. It
 * also switches the shared home frame and content area through TabViewManager. The showingHome
 * flag records which of the two is meant to be up: showContent and the loading methods that call
 * it clear the flag, and getUrl reports the home page string while it is set. A page screenshot is
 * cached in a field, filled at once by captureScreen or later through ThumbnailCallback, and
 * CaptureTask runs a capture half a second after scheduleCapture.
 */
package com.telretix.browser.tabview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.telretix.browser.common.config.ListState;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.callback.BitmapCallback;
import com.telretix.browser.callback.Cancelable;
import com.telretix.browser.callback.DownloadCallback;
import com.telretix.browser.callback.IndexCallback;
import com.telretix.browser.callback.Marker;
import com.telretix.browser.callback.PointCallback;
import com.telretix.browser.callback.ScrollStateListener;
import com.telretix.browser.callback.ViewCallback;
import com.telretix.browser.callback.WebClientCallbacks;
import com.telretix.browser.callback.ZoomCallback;
import com.telretix.browser.manager.TabComponents;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.webview.WebViewController;
import com.ixnovel.browser.R;

import java.util.Map;

public class TabView {


    private Activity activity;
    private TabViewManager tabViewManager;
    private Marker webSettings;
    private DownloadCallback toolbar;
    private WebClientCallbacks navigationBar;
    private PointCallback gestureHandler;
    private View.OnLongClickListener longClickListener;
    private ThumbnailListener tabActionListener;
    private Cancelable viewClient;
    private IndexCallback titleListener;
    private ScrollStateListener pageState;
    private UrlListener tabStateListener;
    private ZoomCallback chromeClient;

    /**
     * Owns the page and is replaced as a whole by setTabState; most methods below call it without
     * a null check, so they need it built.
     */
    private TabContent webContainer;
    private HomeFrame homeFrame;

    private int tabId;
    private ListState tabState;
    /**
     * Set from the constructor's showHome; after construction only showContent changes it, and
     * always to false.
     */
    private boolean showingHome;

    /**
     * Lazy-captured page screenshot used for thumbnail display.
     */
    Bitmap screenshot;
    /**
     * Created with this view so that an asynchronous capture can write its result back into
     * screenshot.
     */
    private BitmapCallback screenshotListener = new ThumbnailCallback(this);


    public TabView(Marker webSettings,
                   TabViewManager tabViewManager, TabComponents components,
                   Activity activity, ListState tabState, boolean showHome, int tabId,
                   ViewCallback titleBar, ZoomCallback chromeClient, UrlListener tabStateListener,
                   ThumbnailListener tabActionListener, Cancelable viewClient,
                   IndexCallback titleListener, ScrollStateListener pageState) {

        this.webSettings = webSettings;
        this.tabViewManager = tabViewManager;
        this.toolbar = components.getDownloadCallback();
        this.navigationBar = components.getWebClientCallbacks();
        this.activity = activity;
        this.tabId = tabId;
        this.tabState = tabState;
        this.longClickListener = components.getLongClickListener();
        this.gestureHandler = components.getPointCallback();
        this.tabStateListener = tabStateListener;
        this.tabActionListener = tabActionListener;
        this.chromeClient = chromeClient;
        this.viewClient = viewClient;
        this.titleListener = titleListener;
        this.pageState = pageState;

        // Runs last because it reads tabViewManager, tabState and the collaborators assigned above
        // to build the content.
        applyInitialVisibility(showHome);
    }

    public int getTabId() {
        return tabId;
    }

    public void destroy() {
        // The content is destroyed first, then the cached bitmap is recycled unless it already
        // was. activity and tabViewManager become null here, so getUrl on the home page, the
        // visibility methods and setTabState must not be called after this.
        webContainer.destroy();
        if ((screenshot != null) && (!screenshot.isRecycled())) {
            screenshot.recycle();
        }
        activity = null;
        toolbar = null;
        navigationBar = null;
        tabViewManager = null;
        homeFrame = null;
    }

    private void createContent(ListState tabState) {
        // The content keeps a reference to this view and receives every collaborator that the
        // constructor stored.
        webContainer = new TabContent(this);
        webContainer.init(webSettings, navigationBar, toolbar,
                        activity, tabState, longClickListener,
                        gestureHandler, chromeClient,
                        tabStateListener, tabActionListener,
                        viewClient, titleListener, pageState);
    }

    private void applyInitialVisibility(boolean showHome) {
        homeFrame = tabViewManager.getHomeFrame();
        // Content is built whether or not home is shown, so the delegating methods can use
        // webContainer from the start.
        createContent(tabState);
        if (showHome) {
            tabViewManager.setHomeVisibility(View.VISIBLE);
            tabViewManager.setContentVisibility(View.GONE);
        } else {
            tabViewManager.setHomeVisibility(View.GONE);
            tabViewManager.setContentVisibility(View.VISIBLE);
        }
        showingHome = showHome;
    }

    public void loadUrl(String url, int openType) {
        // Loading a page this way always switches from home to content afterwards and clears
        // showingHome.
        webContainer.loadUrlAt(url, openType);
        showContent();
    }

    /**
     * Unlike loadUrlAndShow, this leaves visibility and showingHome as they are.
     */
    public void loadUrlWithHeaders(String url, int tabId, Map<String, String> headers) {
        webContainer.loadUrlWithHeaders(url, tabId, headers);
    }

    public String getUrl() {
        if (showingHome) {
            return activity.getString(R.string.home_page);
        }
        return webContainer.getUrl();
    }

    public String getTitle() {
        return webContainer.getTitle();
    }

    public void setImagesBlocked(boolean block) {
        webContainer.setImagesBlocked(block);
    }

    public void setJavascriptEnabled(boolean enable) {
        webContainer.setJavascriptEnabled(enable);
    }

    /**
     * Unlike showContent, this leaves showingHome untouched. Passing false hides both the home
     * frame and the content, so nothing of this tab stays visible.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            tabViewManager.setContentVisibility(View.VISIBLE);
            tabViewManager.setHomeVisibility(View.GONE);
        } else {
            tabViewManager.setHomeVisibility(View.GONE);
            tabViewManager.setContentVisibility(View.GONE);
        }
    }

    public void onPause() {
        LogUtils.logInfo("TabView", "onPause()");
        webContainer.onPause();
    }

    public void onResume() {
        LogUtils.logInfo("TabView", "onResume()");
        webContainer.onResume();
    }

    public void onStop() {
        webContainer.onStop();
    }

    public void onStart() {
        webContainer.onStart();
    }

    public boolean canGoBack() {
        // With no content this returns false instead of throwing; canGoForward below does the
        // same.
        return (webContainer != null) ? webContainer.canGoBack() : false;
    }

    public boolean canGoForward() {
        return (webContainer != null) ? webContainer.canGoForward() : false;
    }

    public void goBack() {
        webContainer.goBack();
    }

    public void goForward() {
        webContainer.goForward();
    }

    public void showContent() {
        LogUtils.logInfo("TabView", "showContent");
        showingHome = false;
        tabViewManager.setContentVisibility(View.VISIBLE);
        tabViewManager.setHomeVisibility(View.GONE);
    }

    public boolean isShowingHome() {
        return showingHome;
    }

    public void loadUrlAndShow(String url, Map<String, String> headers) {
        // Loads with tab id 0 and then shows the content; loadUrlWithHeaders takes the id and
        // keeps the current visibility.
        webContainer.loadUrlWithHeaders(url, 0, headers);
        showContent();
    }

    public void reload() {
        webContainer.reload();
    }

    public void setTabState(ListState tabState) {
        // The old content is destroyed before the new state replaces it; the manager is then asked
        // to refresh this tab by its id.
        webContainer.destroy();
        this.tabState = tabState;
        createContent(this.tabState);
        tabViewManager.refreshTab(tabId);
    }

    public void setTabPosition(int position) {
        // The position lives in the state's total field, so after setTabState it comes from the
        // new state.
        tabState.setTotal(position);
    }

    public int getTabPosition() {
        return tabState.getTotal();
    }

    public TabContent getContent() {
        return webContainer;
    }

    public void setZoomLevel(int percent) {
        webContainer.setZoomLevel(percent);
    }

    public void updateThumbnail() {
        // Only acts when the scaled content is taller than 120% of the screen height.
        if ((tabViewManager != null) && (tabViewManager.getThumbnailController() != null) && (tabViewManager.getCurrentTabId() == tabId) &&
                ((webContainer.getWebView().getContentHeight() * webContainer.getWebView().getScale()) > (AppConfig.screenHeight * 1.2))){
            tabViewManager.getThumbnailController().update();
        }
    }

    public void pauseThumbnail() {
        // Only the current tab pauses or resumes the shared thumbnail controller; other tabs do
        // nothing.
        if ((tabViewManager != null) && (tabViewManager.getThumbnailController() != null) && (tabViewManager.getCurrentTabId() == tabId))
            tabViewManager.getThumbnailController().pause();
    }

    public void resumeThumbnail() {
        if ((tabViewManager != null) && (tabViewManager.getThumbnailController() != null) && (tabViewManager.getCurrentTabId() == tabId))
            tabViewManager.getThumbnailController().resume();
    }

    public int getProgress() {
        return webContainer.getProgress();
    }

    public void onPositionChanged(int position) {

    }

    final Bitmap captureScreen() {
        // Synchronous: it overwrites the cached screenshot with a new capture and returns that
        // same bitmap.
        screenshot = webContainer.captureScreen();
        return screenshot;
    }

    public Bitmap getScreenshot() {
        // With no cached bitmap, this starts an asynchronous capture and still returns null on
        // this call; ThumbnailCallback stores the result, so a later call returns it.
        if (screenshot == null) {
            requestCapture();
        }
        return screenshot;
    }

    public void scheduleCapture() {
        LogUtils.logInfo("TabView", "forceCaptureScreenInNightMode");
        // Posts CaptureTask to the UI thread, so the capture happens 500 ms from now rather than
        // during this call.
        ThreadManager.runOnUiDelayed(new CaptureTask(this), 500L);
    }

    public Bitmap snapshot() {
        return captureScreen();
    }

    private void requestCapture() {
        webContainer.captureScreenAsync(screenshotListener);
    }

    public String getTitleOrNull() {
        // These null-guarded accessors return null, 0 or false, or do nothing, when there is no
        // content.
        return webContainer != null ? webContainer.getTitle() : null;
    }

    public String getOriginalUrlOrNull() {
        return webContainer != null ? webContainer.getOriginalUrl() : null;
    }

    public String getUrlOrNull() {
        return webContainer != null ? webContainer.getUrl() : null;
    }

    public void loadUrl(String s) {
        // Unlike loadUrl(url, openType), this keeps the home frame and showingHome as they are.
        if (webContainer != null) {
            webContainer.loadUrl(s);
        }
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (webContainer != null) {
            webContainer.evaluateJavascript(script, false, callback);
        }
    }

    public void setCacheEnabled(boolean enable) {
        if (webContainer != null) {
            webContainer.setCacheEnabled(enable);
        }
    }

    public void postData(String url, String contentType, String contentEncoding, String charset, String body) {
        if (webContainer != null) {
            webContainer.postData(url, contentType, contentEncoding, charset, body);
        }
    }

    public int getScrollY() {
        return webContainer != null ? webContainer.getScrollY() : 0;
    }

    public void clearHistory() {
        if (webContainer != null) {
            webContainer.clearHistory();
        }
    }

    public boolean isLoading() {
        return webContainer != null ? webContainer.isLoading() : false;
    }

    public void injectScript(String url, String invocation) {
        if (webContainer != null) {
            webContainer.injectScript(url, invocation);
        }
    }

    public void stopLoading() {
        // Not null-guarded, unlike the methods just above.
        webContainer.stopLoading();
    }

    public TabContent getTabData() {
        return webContainer;
    }

    public TabView getTabView() {
        return this;
    }

    public WebViewController getWebViewHolder() {
        return webContainer.webView;
    }

    /**
     * 2 lays the page out in narrow columns for reading, 0 restores the normal layout.
     */
    public void setReadMode(int mode) {
        // mode is used as a position in WebSettings.LayoutAlgorithm.values(), so a value outside
        // the enum's range throws ArrayIndexOutOfBoundsException.
        webContainer.getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.values()[mode]);
    }

    public void onShowMultiWindow() {
        // Refreshes the cached screenshot synchronously, so the bitmap reflects the page as it is
        // at this moment.
        captureScreen();
    }
}
