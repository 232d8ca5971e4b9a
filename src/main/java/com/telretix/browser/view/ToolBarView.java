/*
 * Controls the browser's top toolbar. initViews binds its buttons, url text, engine icon and
 * progress bars. Clicks are routed to search, QR scanning, reload, stop and the menu, and the bar
 * is animated in and out while the content container's top margin shifts to make room. Page state
 * comes from TabViewManager's current tab, and per-tab icons are kept in engineIcons, keyed by tab
 * index. initViews must run before any other method, because the view fields stay null until then.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.callback.ActionCallback;
import com.telretix.browser.callback.IndexedToggleListener;
import com.telretix.browser.callback.Updatable;
import com.telretix.browser.callback.VisibilityCallback;
import com.telretix.browser.common.ui.CommonProgressBar1;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.impl.EmptyAnimationListener;
import com.telretix.browser.impl.ToolbarStateController;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.business.qrcode.zxing.CaptureActivity;
import com.ixnovel.browser.R;

import java.util.HashMap;

public class ToolBarView implements View.OnClickListener, ActionCallback, ToolBarMarker {

    Activity activity;
    View toolbarTop;
    private Updatable moreListener;
    private ImageView searchIcon;
    private View logoButton;
    private View refreshButton;
    private View stopButton;
    private View qrcodeButton;
    TextView clockText;
    /**
     * 搜索文本框
     */
    public TextView urlText;
    private View bottomArrow;
    private IndexedToggleListener toolbarPresenter;
    private CommonProgressBar1 progressBar;
    private CommonProgressBar1 fullscreenProgressBar;
    private VisibilityCallback progressController;
    /**
     * Last requested visibility of the bar; onPause and showAddressBar compare it with the new
     * value so that repeated calls do not animate again.
     */
    boolean barVisible = true;

    /**
     * Content view placed under the toolbar. Outside full-screen mode its top margin is set to
     * make room for the bar and zeroed when the bar animates out.
     */
    ViewGroup container;
    /**
     * 地址浮窗
     */
    private SearchFrame searchFrame;
    int hideDelay;
    boolean skipUpdate = false;
    /**
     * Icon entry per tab index. Each entry holds the icon and arrow visibilities at the time it
     * was built, the bitmap, and a selected flag that is true for engine icons and false for site
     * favicons.
     */
    private SparseArray<ThumbnailEntry> engineIcons = new SparseArray<ThumbnailEntry>();

    /**
     * Only stores references; no view is looked up until initViews.
     */
    public ToolBarView(Updatable moreListener, Activity activity, ViewGroup container,
                               SearchFrame searchFrame) {
        this.activity = activity;
        this.container = container;
        this.searchFrame = searchFrame;
        this.moreListener = moreListener;
    }

    /**
     * Built with this view as its owner and first posted one second after initViews.
     */
    final Runnable clockTicker = new CountdownTicker(this);

    public void initViews() {
        toolbarTop = activity.findViewById(R.id.toolbar_top);

        logoButton = activity.findViewById(R.id.btn_logo);
        clockText = (TextView) activity.findViewById(R.id.text_clock);
        qrcodeButton = activity.findViewById(R.id.btn_qrcode);
        refreshButton = activity.findViewById(R.id.btn_refresh);
        stopButton = activity.findViewById(R.id.btn_stop);
        searchIcon = (ImageView) activity.findViewById(R.id.search_icon);
        View iconFrame = activity.findViewById(R.id.icon_framelayout);
        bottomArrow = activity.findViewById(R.id.bottom_arrow_iv);
        urlText = (TextView) activity.findViewById(R.id.text_url);
        ImageView moreButton = (ImageView) activity.findViewById(R.id.tool_bar_more);
        progressBar = (CommonProgressBar1) activity.findViewById(R.id.progress);
        fullscreenProgressBar = (CommonProgressBar1) activity.findViewById(R.id.fullscreen_progress);
        // The state controller gets the bar, both progress bars, the refresh and stop buttons and
        // this view as its callback; progressController wraps that same controller.
        toolbarPresenter = new ToolbarStateController(toolbarTop,
                progressBar, fullscreenProgressBar, refreshButton, stopButton, this);
        progressController = new EmptyAnimationListener(toolbarPresenter);
        qrcodeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        urlText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        // The icon frame starts hidden and the logo shown.
        iconFrame.setVisibility(View.GONE);
        logoButton.setVisibility(View.VISIBLE);
        hideDelay = 300;
        ThreadManager.postDelayed(clockTicker, 1000);
    }

    /**
     * 埋点信息
     */
    private void trackClick(String clickKey) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("click_key", clickKey);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_icon:
                searchFrame.showEnginePicker(true);
                break;
            case R.id.text_url:
                onUrlClicked();
                break;
            case R.id.btn_qrcode:
                // Opens the QR scanner with a slide-in-from-right, slide-out-to-left transition.
                activity.startActivity(new Intent(activity, CaptureActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.btn_stop:
                stopLoading();
                break;
            case R.id.btn_refresh:
                trackClick("刷新");
                reloadPage();
                break;
            case R.id.tool_bar_more:
                // The top bar is made visible right after the menu update is requested.
                openMenu();
                showTopBar();
                break;
        }
    }

    /**
     * 显示菜单
     */
    private void openMenu() {
        moreListener.onUpdate();
    }

    /**
     * Refresh and stop share one slot, so each of these two methods shows one button and hides the
     * other.
     */
    public void showRefreshButton() {
        refreshButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
    }

    public void showStopButton() {
        refreshButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
    }

    public void hideQrcodeButton() {
        qrcodeButton.setVisibility(View.GONE);
    }

    public IndexedToggleListener getToolbarPresenter() {
        return toolbarPresenter;
    }

    public VisibilityCallback getProgressController() {
        return progressController;
    }

    /**
     * INVISIBLE keeps the layout space, so the content does not shift when a progress bar is
     * hidden.
     */
    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void hideFullscreenProgress() {
        fullscreenProgressBar.setVisibility(View.INVISIBLE);
    }

    public void showTopBar() {
        toolbarTop.setVisibility(View.VISIBLE);
    }

    public void hideTopBar() {
        toolbarTop.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        showAddressBar();
    }

    @Override
    public void onPause() {
        // Only a change from visible to hidden animates, so repeated pauses run the exit animation
        // once. onStop and onResume below set the bar directly and leave barVisible untouched.
        boolean oldVisibility = barVisible;
        barVisible = false;
        if (oldVisibility != barVisible) {
            animateBarOut();
        }
    }

    @Override
    public void onStop() {
        toolbarTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        toolbarTop.setVisibility(View.GONE);
    }

    /**
     * reload the currently selected page
     */
    private void reloadPage() {
        // With no url from TabViewManager, the tab loads what getCurrentUrl reads from the url
        // text. In search mode it loads the url text as it is; otherwise it simply reloads. Both
        // load paths keep the tab's open type.
        if (TextUtils.isEmpty(TabViewManager.getInstance().getUrl())) {
            TabViewManager.getInstance().getCurrentTab().loadUrl(getCurrentUrl(),
                    TabViewManager.getInstance().getCurrentTab().getTabData().getOpenType());
        } else {
            if (TabViewManager.getInstance().isSearchMode()) {
                TabViewManager.getInstance().getCurrentTab().loadUrl(urlText.getText().toString(),
                        TabViewManager.getInstance().getCurrentTab().getTabData().getOpenType());
            } else {
                TabViewManager.getInstance().getCurrentTab().reload();
            }
        }
    }

    /**
     * stop loading the currently selected page
     */
    private void stopLoading() {
        TabViewManager.getInstance().getCurrentTab().stopLoading();
    }

    /**
     * make the top bar visible
     */
    public void showAddressBar() {
        // Three cases: a bar that is not on screen slides in (isShown also checks ancestors); a
        // shown bar whose flag was false is just made visible; otherwise only the content margin
        // is rechecked.
        boolean oldVisibility = barVisible;
        barVisible = true;
        if (!toolbarTop.isShown()) {
            animateBarIn(true);
        } else if (oldVisibility != barVisible) {
            showTopBar();
        } else {
            adjustContentMargin();
        }
    }

    /**
     * 设置地址浮窗内容
     */
    public void setUrlText(String keywords) {
        // Null keywords are ignored, and in search mode the url text is left as it is.
        if (keywords != null && !TabViewManager.getInstance().isSearchMode()) {
            urlText.setText(keywords);
        }
    }

    /**
     * The exit animation and the margin reset start together, so the content moves up while the
     * bar slides out; MenuHideAnimationListener receives the animation's callbacks.
     */
    private void animateBarOut() {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.addressbar_out);
        toolbarTop.startAnimation(anim);
        // In full-screen mode the margin is not touched.
        if (!AppConfig.fullScreen) {
            RelativeLayout.LayoutParams rlp =
                    (RelativeLayout.LayoutParams) container.getLayoutParams();
            rlp.setMargins(0, 0, 0, 0);
            container.setLayoutParams(rlp);
        }
        anim.setAnimationListener(new MenuHideAnimationListener(this));
    }

    private void animateBarIn(boolean showContent) {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.addressbar_in);
        toolbarTop.startAnimation(anim);
        // Made visible right away, because a GONE view would not draw the slide-in.
        toolbarTop.setVisibility(View.VISIBLE);

        anim.setAnimationListener(new MenuShowAnimationListener(this, showContent));
    }

    private void adjustContentMargin() {
        if (!AppConfig.fullScreen) {
            RelativeLayout.LayoutParams rlp =
                    (RelativeLayout.LayoutParams) container.getLayoutParams();
            // Only a zero or negative margin is replaced, so a margin that is already set is kept.
            // The new margin is the bar height minus dipToPx(4) minus 1. E.g. a 150 px bar with
            // dipToPx returning 12 gives 150 - 12 - 1 = 137.
            if (rlp.topMargin <= 0) {
                rlp.setMargins(0,
                        toolbarTop.getHeight() - DisplayUtils.dipToPx(activity, 4.0F) - 1, 0, 0);
                container.setLayoutParams(rlp);
            }
        }
    }

    public void resetSearchInput(String url) {
        // Returns the bar to its idle look: the engine icon is shown, the hint replaces the url,
        // and both progress bars and the top bar are hidden.
        searchIcon.setVisibility(View.VISIBLE);
        urlText.setText(activity.getString(R.string.search_input_hint));
        hideProgressBar();
        hideFullscreenProgress();
        hideTopBar();
    }

    /**
     * 获得页面当前地址
     */
    public String getCurrentUrl() {
        // Prefers the manager's url and falls back to the url text only when that url is empty,
        // treating the hint as no text. E.g. an empty url with the text example.com returns
        // example.com; an empty url with the hint returns the empty url itself.
        String keywords = TabViewManager.getInstance().getUrl();
        if (TextUtils.isEmpty(keywords)) {
            String text = urlText.getText().toString();
            if (!text.equals(activity.getResources().getString(R.string.search_input_hint))) {
                return text;
            }
        }
        return keywords;
    }

    public void refreshUrl() {
        String originalUrl = getCurrentUrl();
        String sUrl = TabViewManager.getInstance().getOriginalUrl();
        if (sUrl != null && sUrl.length() < 0) {

        }
    }

    private void onUrlClicked() {
        // Passes the current url or text and the content_frame view to the search frame; nothing
        // happens when there is no search frame.
        String keywords = getCurrentUrl();
        if (searchFrame != null) {
            searchFrame.onViewReady(keywords, activity.findViewById(R.id.content_frame));
        }
    }

    @Override
    public boolean isEnabled() {
        // True only while the bar and all its ancestors are visible.
        return toolbarTop.isShown();
    }

    public void setSearchEngine(int searchEngine) {
        // Engine ids 0 to 5 each pick an icon; any other id leaves the shown image as it is and
        // decodes resource id 0.
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setClickable(true);
        bottomArrow.setVisibility(View.VISIBLE);
        Resources res = activity.getResources();
        int resId;
        switch (searchEngine) {
            case 0:
                searchIcon.setImageResource(R.drawable.baidu);
                resId = R.drawable.baidu;
                break;
            case 1:
                searchIcon.setImageResource(R.drawable.haosou);
                resId = R.drawable.haosou;
                break;
            case 2:
                searchIcon.setImageResource(R.drawable.sougou);
                resId = R.drawable.sougou;
                break;
            case 3:
                searchIcon.setImageResource(R.drawable.shenma);
                resId = R.drawable.shenma;
                break;
            case 4:
                searchIcon.setImageResource(R.drawable.google_icon);
                resId = R.drawable.google_icon;
                break;
            case 5:
                searchIcon.setImageResource(R.drawable.bing);
                resId = R.drawable.bing;
                break;
            default:
                resId = 0;
                break;
        }

        // The decoded bitmap goes to the current tab and to every tab whose entry is selected, so
        // all tabs showing an engine icon switch together while favicon entries stay as they are.
        Bitmap bm = BitmapFactory.decodeResource(res, resId);
        putEngineIcon(getCurrentTabIndex(), bm, true);
        for (int i = 0; i < engineIcons.size(); i++) {
            if (engineIcons.get(engineIcons.keyAt(i)).selected) {
                putEngineIcon(engineIcons.keyAt(i), bm, true);
            }
        }
    }

    private void putEngineIcon(int key, Bitmap bitmap, boolean selected) {
        // Visibilities are read when the entry is built, so callers must set the icon and arrow
        // state first.
        ThumbnailEntry entry = new ThumbnailEntry(this,
                searchIcon.getVisibility(),
                bitmap,
                bottomArrow.getVisibility(),
                selected);
        engineIcons.put(key, entry);
    }

    public synchronized void setEngineIcon(Bitmap favicon, int tab) {

        // The arrow is hidden and the icon made unclickable whatever the tab, but the image
        // changes only for the current tab. A null favicon shows icon_default and stores it as
        // well. The entry is unselected, so later engine changes skip this tab.
        bottomArrow.setVisibility(View.GONE);
        searchIcon.setClickable(false);

        if (tab == getCurrentTabIndex()) {
            if (favicon != null) {
                searchIcon.setVisibility(View.VISIBLE);
                searchIcon.setImageBitmap(favicon);
            } else {
                searchIcon.setImageResource(R.drawable.icon_default);
            }
        }

        Bitmap view;
        if (favicon != null) {
            view = favicon;
        } else {
            view = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_default);
        }
        putEngineIcon(tab, view, false);
    }

    private int getCurrentTabIndex() {
        // Falls back to 0 when there is no current tab, so icon entries then land under key 0.
        if (TabViewManager.getInstance().getCurrentTab() != null) {
            return TabViewManager.getInstance().getCurrentTabIndex();
        }
        return 0;
    }
}
