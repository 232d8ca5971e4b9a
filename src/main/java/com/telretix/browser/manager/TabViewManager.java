package com.telretix.browser.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telretix.browser.callback.Cancelable;
import com.telretix.browser.callback.DownloadCallback;
import com.telretix.browser.callback.IndexCallback;
import com.telretix.browser.callback.Marker;
import com.telretix.browser.callback.ScrollStateListener;
import com.telretix.browser.callback.ScrollViewCallback;
import com.telretix.browser.callback.TabLoadListener;
import com.telretix.browser.callback.ZoomCallback;
import com.telretix.browser.common.config.ListState;
import com.telretix.browser.download.DownloadHelper;
import com.telretix.browser.impl.JsCallDispatcher;
import com.telretix.browser.impl.TabViewOnLongClickListener;
import com.telretix.browser.impl.WebViewClientImpl;
import com.telretix.browser.tabview.HomeFrame;
import com.telretix.browser.tabview.TabView;
import com.telretix.browser.tabview.ThumbnailListener;
import com.telretix.browser.tabview.UrlListener;
import com.telretix.browser.view.SearchFrame;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The browser's tabs: creates them, keeps which one is shown, and runs the calls of the rest of
 * the app on the current tab. The current tab's web view is the only one in the page container;
 * the home page covers it while the tab shows home.
 */
public class TabViewManager implements Marker, DownloadCallback {

    private static TabViewManager instance;

    private final List<TabItem> tabs = new ArrayList<TabItem>();
    private int currentIndex = -1;
    private int nextTabId = 1;

    private Activity activity;
    private ViewGroup webContainer;
    private HomeFrame homeFrame;
    private SearchFrame searchFrame;
    private ZoomCallback swipeCallback;
    private Cancelable fullScreen;
    private ScrollStateListener scrollListener;
    private AdBlockServiceConnector adBlockConnector;
    private final TabLoadListener loadListener = new JsCallDispatcher();

    public static synchronized TabViewManager getInstance() {
        if (instance == null) {
            instance = new TabViewManager();
        }
        return instance;
    }

    /**
     * activity is the browser screen; it also takes the tabs' address, icon and progress
     * (UrlListener, ThumbnailListener, IndexCallback). Tabs of an earlier screen are dropped.
     */
    public void init(Activity activity, ViewGroup webContainer, HomeFrame homeFrame, SearchFrame searchFrame,
                     ZoomCallback swipeCallback, Cancelable fullScreen, ScrollStateListener scrollListener,
                     AdBlockServiceConnector adBlockConnector) {
        release();
        this.activity = activity;
        this.webContainer = webContainer;
        this.homeFrame = homeFrame;
        this.searchFrame = searchFrame;
        this.swipeCallback = swipeCallback;
        this.fullScreen = fullScreen;
        this.scrollListener = scrollListener;
        this.adBlockConnector = adBlockConnector;
        // The web view's own user agent, which the "default" choice restores.
        ConfigManager.getInstance().setDefaultUa(WebSettings.getDefaultUserAgent(activity));
        homeFrame.init(this, searchFrame, swipeCallback, fullScreen,
                (ScrollViewCallback) activity.findViewById(R.id.editlogo_view));
    }

    public void release() {
        for (TabItem item : tabs) {
            item.tabView.destroy();
        }
        tabs.clear();
        currentIndex = -1;
    }

    /**
     * Opens a tab that shows the home page when showHome is set and url otherwise; it becomes the
     * current tab when foreground is set or when it is the only one.
     */
    public TabView addTab(String url, boolean showHome, boolean foreground) {
        TabView current = getCurrentTab();
        WebViewClientImpl client = new WebViewClientImpl(activity);
        client.setTabEventListener(adBlockConnector);
        TabViewOnLongClickListener longClickListener = new TabViewOnLongClickListener(activity);
        TabView tab = new TabView(this, this, new TabComponents(this, client, longClickListener, longClickListener),
                activity, new ListState(ConfigManager.getInstance().getImageMode(), false, tabs.size()), showHome,
                nextTabId++, searchFrame, swipeCallback, (UrlListener) activity, (ThumbnailListener) activity,
                fullScreen, (IndexCallback) activity, scrollListener);
        tabs.add(new TabItem(tab, client));
        if (!showHome) {
            tab.loadUrl(url, 0);
        }
        switchToTab(foreground || current == null ? tab : current);
        return tab;
    }

    public TabView openInNewTab(String url, boolean showHome, boolean foreground) {
        return addTab(url, showHome, foreground);
    }

    public TabView openUrl(String url, boolean showHome, boolean foreground) {
        return addTab(url, showHome, foreground);
    }

    /**
     * A new tab on the home page (url is the home page's address).
     */
    public void setFlag(String url, boolean foreground) {
        addTab(url, true, foreground);
    }

    /**
     * Loads url with extra request headers (may be null) in the current tab.
     */
    public void openUrl(String url, Map<String, String> headers) {
        loadListener.onTabLoad(getCurrentTab(), url, headers);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        openUrl(url, headers);
    }

    public TabView getCurrentTab() {
        return currentIndex < 0 ? null : tabs.get(currentIndex).tabView;
    }

    public int getCurrentTabId() {
        return currentIndex < 0 ? -1 : getCurrentTab().getTabId();
    }

    /**
     * -1 when there is no tab.
     */
    public int getCurrentTabIndex() {
        return currentIndex;
    }

    public int getCurrentIndex() {
        return getCurrentTabIndex();
    }

    public int getTabIndex(int tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tabView.getTabId() == tabId) {
                return i;
            }
        }
        return -1;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public List<TabItem> getTabList() {
        return tabs;
    }

    public List<TabItem> getTabs() {
        return getTabList();
    }

    public List<TabItem> getTabItems() {
        return getTabList();
    }

    /**
     * Puts the tab's web view in the page container and shows its page or the home page; its
     * client now hears of the video player, which opens over the shown tab.
     */
    public void switchToTab(TabView tab) {
        currentIndex = getTabIndex(tab.getTabId());
        tabs.get(currentIndex).client.listenToPlayer();
        View webView = tab.getContent().getWebView();
        webContainer.removeAllViews();
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setHomeVisibility(tab.isShowingHome() ? View.VISIBLE : View.GONE);
        setContentVisibility(tab.isShowingHome() ? View.GONE : View.VISIBLE);
        ((UrlListener) activity).onUrl(tab.getUrl(), tab.getTabId());
    }

    public void switchToTab(int tabId) {
        switchToTab(tabs.get(getTabIndex(tabId)).tabView);
    }

    /**
     * Closes the tab; the next one (or the one before) is shown, and closing the last opens a new
     * home-page tab.
     */
    public void removeTab(int tabId) {
        int index = getTabIndex(tabId);
        boolean current = index == currentIndex;
        tabs.remove(index).tabView.destroy();
        if (index < currentIndex || (current && index == tabs.size())) {
            currentIndex--;
        }
        if (tabs.isEmpty()) {
            currentIndex = -1;
            addTab(null, true, true);
        } else if (current) {
            switchToTab(getCurrentTab());
        }
    }

    /**
     * The tab's web view was rebuilt; a shown tab puts the new one on screen.
     */
    public void refreshTab(int tabId) {
        if (tabId == getCurrentTabId()) {
            switchToTab(getCurrentTab());
        }
    }

    public boolean isHomePage() {
        return getCurrentTab() != null && getCurrentTab().isShowingHome();
    }

    public boolean isHomeShown() {
        return isHomePage();
    }

    /**
     * True while the search overlay is open over the page.
     */
    public boolean isSearchMode() {
        return searchFrame.isShown();
    }

    public void goBack() {
        if (getCurrentTab() != null && getCurrentTab().canGoBack()) {
            getCurrentTab().goBack();
        }
    }

    public void goForward() {
        if (getCurrentTab() != null && getCurrentTab().canGoForward()) {
            getCurrentTab().goForward();
        }
    }

    public String getUrl() {
        return getCurrentTab() == null ? null : getCurrentTab().getUrlOrNull();
    }

    public String getCurrentUrl() {
        return getUrl();
    }

    public String getTitle() {
        return getCurrentTab() == null ? null : getCurrentTab().getTitleOrNull();
    }

    public String getCurrentTitle() {
        return getTitle();
    }

    public String getOriginalUrl() {
        return getCurrentTab() == null ? null : getCurrentTab().getOriginalUrlOrNull();
    }

    /**
     * Text zoom in percent for the stored font size (-1 small, 0 middle, 1 large).
     */
    public int getZoomLevel() {
        return 100 + 25 * ConfigManager.getInstance().getFontSize();
    }

    /**
     * Applies to the open tabs; stored as the one in use, new tabs take it too.
     */
    public void setUserAgent(String userAgent) {
        ConfigManager.getInstance().setUserUa(userAgent);
        for (TabItem item : tabs) {
            item.tabView.getContent().setUserAgent(userAgent);
        }
    }

    public void applyUserAgent(String userAgent) {
        setUserAgent(userAgent);
    }

    public void clearCache() {
        for (TabItem item : tabs) {
            item.tabView.getContent().clearCache();
        }
    }

    /**
     * Clears every tab's cache and back-forward history.
     */
    public void clearData() {
        for (TabItem item : tabs) {
            item.tabView.getContent().clearCache();
            item.tabView.clearHistory();
        }
    }

    public boolean containsWebView(WebView webView) {
        for (TabItem item : tabs) {
            if (item.tabView.getContent().getWebView() == webView) {
                return true;
            }
        }
        return false;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return getActivity();
    }

    public HomeFrame getHomeFrame() {
        return homeFrame;
    }

    public void setHomeVisibility(int visibility) {
        homeFrame.setSearchBarVisibility(visibility);
    }

    public void setContentVisibility(int visibility) {
        webContainer.setVisibility(visibility);
    }

    /**
     * The tabs' thumbnails and running state follow the current tab (update, pause, resume).
     */
    public TabViewManager getThumbnailController() {
        return this;
    }

    public void update() {
        getCurrentTab().scheduleCapture();
    }

    public void pause() {
        if (getCurrentTab() != null) {
            getCurrentTab().onPause();
        }
    }

    public void resume() {
        if (getCurrentTab() != null) {
            getCurrentTab().onResume();
        }
    }

    /**
     * A page asked for a download: it is handed to the download service.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                String cookies, String pageUrl, long contentLength) {
        DownloadHelper.startDownload(pageUrl, url, cookies, userAgent, contentDisposition, mimeType, contentLength);
    }
}
