/*
 * Construction builds the SearchBar at once, but init must follow before the bar reacts to
 * anything. init stores the tab manager and callbacks and hands them to SearchBar.init, which
 * wires the click handlers and the config observer. release drops the tab manager and unregisters
 * the bar's observer. pause and refresh pass straight through, while destroy, setEnabled and
 * setContentVisible do nothing.
 */
package com.telretix.browser.tabview;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.callback.Cancelable;
import com.telretix.browser.callback.ScrollViewCallback;
import com.telretix.browser.callback.ViewCallback;
import com.telretix.browser.callback.ZoomCallback;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.HideAction;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

/**
 * Home page wrapper that passes view and lifecycle calls to its SearchBar, built on the home
 * page's container.
 */
public class HomeFrame {

    private TabViewManager tabViewManager;
    private ViewCallback homeListener;
    private ZoomCallback homeCallback;
    private Cancelable bannerListener;

    private SearchBar searchBar;

    /**
     * The container must hold the search box, QR button and weather card views, because SearchBar
     * looks them up here.
     */
    public HomeFrame(ViewGroup container) {
        searchBar = new SearchBar(container);
    }

    public View getView() {
        return searchBar.getView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init(TabViewManager tabViewManager, ViewCallback viewCallback,
        ZoomCallback homeCallback, final Cancelable cancelable, ScrollViewCallback svCallback)
    {
        this.tabViewManager = tabViewManager;
        this.homeListener = viewCallback;
        this.homeCallback = homeCallback;
        this.bannerListener = cancelable;
        // The stored callbacks are read only here, so SearchBar is the only user of them.
        searchBar.init(this.tabViewManager, this.homeListener, this.homeCallback, this.bannerListener, svCallback);
    }

    public void setContentVisible(boolean visible) {
    }

    public void release() {

    	// Only the tab manager is cleared; searchBar stays set, so later calls still reach it.
    	tabViewManager = null;

        if (searchBar != null) {
            // Stops config changes from reaching the search bar. The view listeners stay attached.
            searchBar.destroy();
        }
    }

    public void pause() {
        searchBar.pause();
    }

    public void setSearchBarVisibility(int visibility) {
        // The search bar's view is the whole container, so this shows or hides the entire home
        // page block.
        searchBar.getView().setVisibility(visibility);
    }

    public void destroy() {
    }

    public void setEnabled(boolean enabled) {
    }

    public void refresh() {
        searchBar.refresh();
    }

    public void setNightMode(boolean night) {
        // Picks the night or day background colour and applies it to the container.
        getView().setBackgroundColor(getView().getResources().getColor(
                night ? R.color.night_mode_bg_color : R.color.day_mode_bg_color));
    }

    public void onBannerRefresh(HideAction action) {
        // Only logs; the action passed in is not used.
        LogUtils.logInfo("HomeFrame", "call refresh Banner");
    }
}
