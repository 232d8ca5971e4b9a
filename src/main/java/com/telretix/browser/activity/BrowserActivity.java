package com.telretix.browser.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.SplashAd;
import com.telretix.browser.JuziApp;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.callback.ActivityCallback;
import com.telretix.browser.callback.IndexCallback;
import com.telretix.browser.callback.ItemCallback;
import com.telretix.browser.callback.MenuActions;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.callback.Resettable;
import com.telretix.browser.callback.ToolbarMenuCallback;
import com.telretix.browser.callback.ToolbarView;
import com.telretix.browser.callback.Updatable;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.gotop.GoTopButton;
import com.telretix.browser.impl.BottomTipController;
import com.telretix.browser.impl.ExitController;
import com.telretix.browser.impl.MenuActionHandler;
import com.telretix.browser.manager.AdBlockServiceConnector;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabItem;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.setting.BrightnessDialog;
import com.telretix.browser.tagged.TaggedValue;
import com.telretix.browser.tabview.HomeFrame;
import com.telretix.browser.tabview.TabContent;
import com.telretix.browser.tabview.TabView;
import com.telretix.browser.tabview.ThumbnailListener;
import com.telretix.browser.tabview.UrlListener;
import com.telretix.browser.update.UpdateChecker;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.PermissionsHelper;
import com.telretix.browser.video.CustomVideoView;
import com.telretix.browser.video.VideoManager;
import com.telretix.browser.view.FloatView;
import com.telretix.browser.view.FloatViewController;
import com.telretix.browser.view.FullScreenController;
import com.telretix.browser.view.MultiWindowView;
import com.telretix.browser.view.NightModeSwitcher;
import com.telretix.browser.view.NoImgAnimator;
import com.telretix.browser.view.NoImgCallback;
import com.telretix.browser.view.OverlayListener;
import com.telretix.browser.view.PermissionDialog;
import com.telretix.browser.view.SearchFrame;
import com.telretix.browser.view.SearchPage;
import com.telretix.browser.view.ToolBarView;
import com.telretix.browser.view.ToolbarActionListener;
import com.telretix.browser.view.ToolbarBottomController;
import com.telretix.browser.view.ToolbarMenuView;
import com.ixnovel.browser.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: address bar, tabs with their pages or the home page, bottom toolbar, menu,
 * search overlay, multi-window and full screen.
 */
public class BrowserActivity extends LemonBaseActivity implements ToolbarMenuCallback, Updatable, ItemCallback,
        UrlListener, ThumbnailListener, IndexCallback, ToolbarActionListener, Resettable, PreferenceWriter,
        OverlayListener, NoImgCallback, WebView.FindListener {

    static final String EXTRA_GOTO = "com.telretix.browser.BrowserActivity.goto";
    static final String ACTION_LOAD_SAVED_PAGE = "com.telretix.browser.BrowserActivity.load.savedpage";
    static final String EXTRA_SAVED_PAGE = "com.telretix.browser.BrowserActivity.type.load.savedpage.data";

    TabViewManager tabManager;
    ToolbarBottomController bottomBar;
    ToolbarMenuView menuBar;
    ToolBarView addressBar;
    HomeFrame homePage;
    NightModeSwitcher nightModeHelper;
    GoTopButton goTopButton;

    View rootView;
    View readModeView;
    ImageView readModeButton;
    TextView tabCountView;
    View brightnessLayout;
    boolean onHomePage;
    boolean readModeSwitching;

    private SearchFrame searchFrame;
    private SearchPage searchPage;
    private MultiWindowView multiWindowView;
    private NoImgAnimator noImgAnimator;
    private MenuActions menuActions;
    private FloatViewController floatController;
    private final ActivityCallback exitController = new ExitController();
    private final AdBlockServiceConnector adBlockConnector = new AdBlockServiceConnector();
    private final List<NativeResponse> nativeAdList = new ArrayList<NativeResponse>();
    private boolean customBrightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The distance a touch moves before it counts as a swipe (tab cards, page gestures).
        AppConfig.touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        setContentView(R.layout.activity_browser);
        // Asked here rather than on the launch screen, which is gone before the answer comes.
        PermissionsHelper.requestStartupPermissions(this);
        rootView = findViewById(R.id.root);
        readModeView = findViewById(R.id.toolbar_top_readmode);
        readModeButton = (ImageView) findViewById(R.id.toolbar_top_read_mode_icon);
        tabCountView = (TextView) findViewById(R.id.multiwindow_size);
        brightnessLayout = findViewById(R.id.view_brightness);
        ViewGroup content = (ViewGroup) findViewById(R.id.content_frame);

        searchFrame = (SearchFrame) findViewById(R.id.search_frame);
        searchFrame.attach(this, (ToolbarView) findViewById(R.id.quick_input));
        addressBar = new ToolBarView(this, this, content, searchFrame);
        addressBar.initViews();
        addressBar.setSearchEngine(ConfigManager.getInstance().getSearchEngine());

        menuActions = new MenuActionHandler(this, this);
        menuBar = (ToolbarMenuView) findViewById(R.id.toolbar_menu_view);
        menuBar.inflateMenu();
        menuBar.setMenuCallbacks(menuActions, null);
        bottomBar = new ToolbarBottomController(this, this, searchFrame, menuBar);
        multiWindowView = (MultiWindowView) findViewById(R.id.multi_window_view);

        FullScreenController fullScreenController = new FullScreenController(this);
        searchPage = new SearchPage(this, this, content);
        fullScreenController.init(addressBar, bottomBar, searchPage);
        nightModeHelper = new NightModeSwitcher(this, rootView);
        nightModeHelper.bindViews();
        noImgAnimator = new NoImgAnimator(this, rootView);
        noImgAnimator.bindViews();
        goTopButton = new GoTopButton(this);
        goTopButton.init();
        floatController = new FloatViewController((FloatView) findViewById(R.id.floatview), this);
        floatController.setEnabled(true);
        homePage = new HomeFrame((ViewGroup) findViewById(R.id.home));

        adBlockConnector.bind(this);
        tabManager = TabViewManager.getInstance();
        tabManager.init(this, (ViewGroup) findViewById(R.id.web), homePage, searchFrame,
                new BottomTipController(this), fullScreenController, goTopButton, adBlockConnector);
        ConfigManager.getInstance().addObserver(this);
        PluginManager.getInstance().initWithBrowser(this);
        EventBus.getDefault().register(this);

        if (getIntent().hasExtra(EXTRA_GOTO)) {
            findViewById(R.id.welcome_root).setVisibility(View.GONE);
        } else {
            // Opened without the launch screen: the splash ad shows over the browser here.
            new SplashAd(this, (ViewGroup) findViewById(R.id.welcome_root), new WelcomeSplashListener(this),
                    "YOUR_BAIDU_AD_APP_ID", true);
        }
        handleIntent(getIntent());
        runOnUiThread(new UpdateStateRunnable(this, !ConfigManager.getInstance().isFullScreen()));
        // The automatic check (no Popup): a newer version is offered here as a dialog.
        UpdateChecker.scheduleUpdateCheck(this, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A saved page opens in a new tab; a web link from another app (the intent's data), else a goto
     * address, opens in the current tab, or in the first tab when there is none yet. Without either
     * the first tab shows the home page.
     */
    private void handleIntent(Intent intent) {
        String url = intent.getData() != null ? intent.getDataString() : intent.getStringExtra(EXTRA_GOTO);
        if (ACTION_LOAD_SAVED_PAGE.equals(intent.getAction())) {
            String path = intent.getStringExtra(EXTRA_SAVED_PAGE);
            tabManager.addTab(Uri.fromFile(new File(path)).toString(), false, true);
        } else if (url != null && tabManager.getCurrentTab() != null) {
            onItemChanged(2, url, false);
        } else if (url != null) {
            tabManager.addTab(url, false, true);
        } else if (tabManager.getCurrentTab() == null) {
            tabManager.addTab(null, true, true);
        }
        runOnUiThread(new UpdateProgressRunnable(this, tabManager.getUrl(), tabManager.getCurrentTab().getProgress()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabManager.resume();
        VideoManager.getInstance().resume(this);
        // The home page's logo grid follows its switch in the module manager.
        findViewById(R.id.home_scroll_view).setVisibility(
                ConfigManager.getInstance().isCardLogosEnabled() ? View.VISIBLE : View.GONE);
        if (customBrightness) {
            runOnUiThread(new BrightnessRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        tabManager.pause();
        VideoManager.getInstance().pause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ConfigManager.getInstance().removeObserver(this);
        EventBus.getDefault().unregister(this);
        homePage.release();
        adBlockConnector.unbind(this);
        tabManager.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!FileUtils.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permissions the user refused (storage at the start, location for a page) are explained, with
     * the way to the app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> refused = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (!refused.isEmpty()) {
            new PermissionDialog(this, R.style.common_dialog, refused).show();
        }
    }

    /**
     * Back closes the video player or the page's full-screen view, then the open overlay, then goes
     * back in the tab; on the first page it asks before leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        View video = findViewById(R.id.video_root);
        TabView tab = tabManager.getCurrentTab();
        if (video != null && video.isShown()) {
            ((CustomVideoView) video.getParent()).close();
        } else if (tab != null && tab.getContent().getChromeClient().isCustomViewShown()) {
            tab.getContent().getChromeClient().onHideCustomView();
        } else if (searchFrame.getVisibility() == View.VISIBLE) {
            searchFrame.hideSelf(true);
        } else if (menuBar.isShown()) {
            menuBar.hide();
        } else if (multiWindowView.getVisibility() == View.VISIBLE) {
            multiWindowView.hide();
        } else if (tabManager.getCurrentTab() != null && tabManager.getCurrentTab().canGoBack()) {
            onBackwardClick();
        } else {
            exitController.onActivityStarted(this);
        }
        return true;
    }

    // ItemCallback: the search overlay's choice, 5 for a search query and 2 for a typed address.
    @Override
    public void onItemChanged(int openType, String url, boolean isQuery) {
        // The search overlay leaves the page area hidden when it closes for a search.
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
        tabManager.getCurrentTab().loadUrl(url, openType);
        // Posted: it runs once the search overlay has closed, which the address bar waits for.
        rootView.post(new UrlChangedRunnable(this, false, url));
    }

    // UrlListener: a tab's page moved to a new address.
    @Override
    public void onUrl(String url, int viewId) {
        if (viewId == tabManager.getCurrentTabId()) {
            runOnUiThread(new UrlChangedRunnable(this, false, url));
        }
    }

    // ThumbnailListener: a tab's page icon, shown in the address bar.
    @Override
    public void onThumbnail(Bitmap bitmap, int viewId) {
        addressBar.setEngineIcon(bitmap, tabManager.getTabIndex(viewId));
    }

    // IndexCallback: load progress of the page.
    @Override
    public void onIndex(int progress) {
        TabView tab = tabManager.getCurrentTab();
        runOnUiThread(new UpdateProgressRunnable(this, tab.getUrl(), progress));
        if (progress >= 100) {
            runOnUiThread(new PostLoadRunnable(this, true, progress));
        }
    }

    // Updatable: the address bar's "more" button.
    @Override
    public void onUpdate() {
        onMenuClick();
    }

    @Override
    public void onBackwardClick() {
        tabManager.goBack();
    }

    @Override
    public void onForwardClick() {
        tabManager.goForward();
    }

    @Override
    public void onHomeClick() {
        onItemChanged(0, JuziApp.getHomeUrl(), false);
    }

    @Override
    public void onMenuClick() {
        if (menuBar.getVisibility() == View.VISIBLE) {
            menuBar.hide();
        } else {
            menuBar.setQrCodeBitmap(tabManager.getCurrentTab().snapshot());
            menuBar.show();
        }
    }

    @Override
    public void onMultiWindowClick() {
        // The web views' frame: a tab switched to there is shown by the switch, not by the switcher.
        multiWindowView.open(tabManager, null, false, findViewById(R.id.web));
        multiWindowView.show();
    }

    @Override
    public void onShareClick() {
        menuActions.onShare();
    }

    // ToolbarActionListener of the find-in-page bar: text typed, close, previous, next.
    @Override
    public void onFindTextChanged(String text) {
        WebView webView = tabManager.getCurrentTab().getTabData().getWebView();
        webView.setFindListener(this);
        webView.findAllAsync(text);
    }

    // WebView.FindListener: the find bar's counter, whose match number counts from 1.
    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        searchPage.updateResultCount(numberOfMatches == 0 ? 0 : activeMatchOrdinal + 1, numberOfMatches);
    }

    @Override
    public void onFindClosed() {
        tabManager.getCurrentTab().getTabData().getWebView().clearMatches();
    }

    @Override
    public void findNext() {
        tabManager.getCurrentTab().getTabData().getWebView().findNext(true);
    }

    @Override
    public void findPrevious() {
        tabManager.getCurrentTab().getTabData().getWebView().findNext(false);
    }

    // Resettable: browsing data was cleared from the menu.
    @Override
    public void reset() {
        tabManager.clearData();
    }

    // PreferenceWriter: settings that change the screen while it is open.
    @Override
    public void setBoolean(String key, boolean value) {
        if ("ENABLE_NIGHT_MODE".equals(key)) {
            runOnUiThread(new NightModeRunnable(this, value));
            runOnUiThread(new BrightnessRunnable(this));
        } else if ("ENABLE_FULL_SCREEN".equals(key)) {
            runOnUiThread(new UpdateStateRunnable(this, !value));
        } else if ("float_enable_server".equals(key) || "float_enable_local".equals(key)) {
            // The backend's switches and float data have come, or the module switch changed.
            floatController.setDataLoaded(true);
            floatController.applyRemoteConfig(ConfigManager.getInstance().getFloatViewConfig());
            floatController.refresh();
        }
    }

    @Override
    public void setInt(String key, int value) {
        if ("SEARCH_ENGINE".equals(key)) {
            addressBar.setSearchEngine(value);
            searchFrame.setEngineIcon(value);
        } else if ("ENABLE_IMG".equals(key) && value != 0) {
            noImgAnimator.showNoImg(this);
        } else if ("ENABLE_IMG".equals(key)) {
            noImgAnimator.hideNoImg(this);
        } else if ("AD_BLOCKED_COUNT".equals(key)) {
            runOnUiThread(new AdBlockTipRunnable(this));
        }
    }

    @Override
    public void setString(String key, String value) {
    }

    // OverlayListener: the day/night cross-fade has ended.
    @Override
    public void onNightModeEntered() {
        tabManager.getCurrentTab().scheduleCapture();
    }

    @Override
    public void onDayModeEntered() {
        rootView.invalidate();
    }

    // NoImgCallback: the no-image animation has ended; every tab now follows the image mode.
    @Override
    public void onDone() {
        boolean blocked = TabContent.isImageBlocked(ConfigManager.getInstance().getImageMode());
        for (TabItem item : tabManager.getTabList()) {
            item.tabView.setImagesBlocked(blocked);
        }
    }

    final void updateStateUiForNight(boolean night) {
        int color = getResources().getColor(night ? R.color.night_mode_bg_color : R.color.day_mode_bg_color);
        rootView.setBackgroundColor(color);
        menuBar.setMenuBg(color);
    }

    /**
     * Refreshes the tab count on the multi-window button.
     */
    final void updateControlsBread() {
        tabCountView.setText(String.valueOf(tabManager.getTabCount()));
    }

    /**
     * A page has finished: the tab's picture for the multi-window list is taken again.
     */
    final void onPostLoad(int progress) {
        tabManager.getCurrentTab().scheduleCapture();
    }

    /**
     * On the home page the address bar shows the search engine, which can be changed there.
     */
    final void updateToolbar() {
        if (onHomePage) {
            addressBar.setSearchEngine(ConfigManager.getInstance().getSearchEngine());
        }
    }

    /**
     * The reader button shows once a page has loaded fully and the reader plugin is there; a new
     * address (status 2) hides it until then.
     */
    final void setReadModeStatus(int status) {
        boolean show = status >= 100 && PluginManager.getInstance().hasReaderMode();
        readModeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setReaderModeAvailable(boolean available) {
        readModeSwitching = true;
        runOnUiThread(new ReadModeRunnable(this, available));
    }

    public void onReaderModeOpened() {
        readModeView.setVisibility(View.VISIBLE);
    }

    final void setCustomBrightnessEnabled(boolean enabled) {
        customBrightness = enabled;
    }

    /**
     * The menu's brightness item: the panel of the night-mode brightness, starting from the stored
     * one (-1 follows the system).
     */
    public void showBrightnessPanel() {
        AppConfig.nightModeBrightness = ConfigManager.getInstance().getNightModeBrightness();
        brightnessLayout.setVisibility(View.VISIBLE);
        new BrightnessDialog(this, new BrightnessRunnable(this).listener).show();
    }

    /**
     * Native ads for the plugin pages; the ad stand-in delivers none.
     */
    public List<NativeResponse> getNativeAdList() {
        return nativeAdList;
    }

    /**
     * What the pages' bridge asks of the browser: 257 clears the cache its tip counts (the pages'
     * cache, the cache folder, the news and welcome files), 258 shares the page through the system,
     * 259 opens the native ad at that index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBridgeEvent(TaggedValue event) {
        if (event.getKey() == 257) {
            tabManager.clearCache();
            for (String name : new String[]{"big_news", "small_news", "welcome_file"}) {
                FileUtils.deleteFile(new File(getFilesDir(), name));
            }
            for (File file : getCacheDir().listFiles()) {
                FileUtils.deleteFile(file);
            }
        } else if (event.getKey() == 258) {
            menuActions.onShare();
        } else if (event.getKey() == 259 && (Integer) event.getValue() < nativeAdList.size()) {
            nativeAdList.get((Integer) event.getValue()).handleClick(rootView);
        }
    }
}
