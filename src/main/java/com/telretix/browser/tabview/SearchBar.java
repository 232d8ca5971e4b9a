/*
 * init must run once after construction. It attaches the click handlers, loads the logo grid
 * against the home scroll view, applies the weather switch and registers this bar with
 * ConfigManager; destroy removes that registration. Config changes arrive through setBoolean,
 * which init also calls directly so the card starts in the right state. Clicks pass through
 * RepeatGuard first, then open search through viewCallback or start the QR scanner.
 */
package com.telretix.browser.tabview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretix.browser.callback.Cancelable;
import com.telretix.browser.callback.Confirmable;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.callback.ScrollViewCallback;
import com.telretix.browser.callback.ViewCallback;
import com.telretix.browser.callback.ZoomCallback;
import com.telretix.browser.homepage.customlogo.LogoListLayout;
import com.telretix.browser.homepage.weather.WeatherRefreshListener;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.PermissionsHelper;
import com.telretix.browser.utils.RepeatGuard;
import com.telretix.browser.view.ObservableScrollView;
import com.telretix.browser.view.SearchFrame;
import com.telretix.browser.view.SearchFrameCallback;
import com.telretix.business.qrcode.zxing.CaptureActivity;
import com.ixnovel.browser.R;

/**
 * Search box on the home page, with the weather card over it and the logo grid under it. Tapping
 * the text opens search and the QR button opens the scanner. Of the preferences it follows the
 * weather card's switch; the confirm, engine and show/hide callbacks do nothing.
 */
public class SearchBar implements View.OnClickListener, View.OnLongClickListener,
        PreferenceWriter, Confirmable, WeatherRefreshListener, SearchFrameCallback {

    private ViewGroup container;
    private TextView searchText;
    private View view;
    private ImageView qrcodeButton;
    private View weatherView;
    private Cancelable cancelable;
    private ZoomCallback zoomCallback;
    private ViewCallback viewCallback;

    /**
     * container is the home page's search box with its text and QR button.
     */
    SearchBar(ViewGroup container) {
        this.container = container;
        // view and container are the same object, so getView returns the whole container.
        view = container;
        searchText = (TextView) container.findViewById(R.id.tv_search_box);
        qrcodeButton = (ImageView) container.findViewById(R.id.search_box_btn_qrcode);
        // setBoolean changes this view without a null check, so the container must include
        // rl_weather.
        weatherView = container.findViewById(R.id.rl_weather);
    }

    public View getView() {
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(TabViewManager tabViewManager, ViewCallback viewCallback, ZoomCallback zoomCallback,
        Cancelable cancelable, ScrollViewCallback svCallback) {
        this.viewCallback = viewCallback;
        this.zoomCallback = zoomCallback;
        this.cancelable = cancelable;

        // bindListeners reads viewCallback, so the callbacks have to be assigned before it runs.
        bindListeners();
        // The logo grid under the search box opens the logo editor (svCallback) from its tiles.
        LogoListLayout logoList = (LogoListLayout) container.findViewById(R.id.content);
        // The container must also hold a LogoListLayout under R.id.content and an
        // ObservableScrollView under R.id.home_scroll_view, or these casts fail.
        logoList.load((ObservableScrollView) container.findViewById(R.id.home_scroll_view));
        logoList.setIEditLogo(svCallback);
        // The weather card follows its switch in the module manager.
        setBoolean("CARD_WEATHER_ENABLE", ConfigManager.getInstance().isCardWeatherEnabled());
        // Registered after the initial value is applied; until destroy removes it, ConfigManager
        // keeps a reference to this bar.
        ConfigManager.getInstance().addObserver(this);
    }

    private void bindListeners() {
        searchText.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);

        // Only a SearchFrame callback is given this bar as its hide listener, and onShow and
        // onHide do nothing.
        if (viewCallback instanceof SearchFrame) {
            ((SearchFrame) viewCallback).setHideListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // When RepeatGuard reports a repeated call the tap is dropped, so a quick double tap
        // doesn't open two screens.
        if (RepeatGuard.isRepeatedCall()) {
            return;
        }

        // Views other than the search text and the QR button are ignored.
        switch (v.getId()) {
            case R.id.tv_search_box: {
                openSearch(false);
                break;
            }

            case R.id.search_box_btn_qrcode: {
                // 二维码扫描
                if(!PermissionsHelper.requestCameraPermission((Activity)container.getContext())) {
                    // The scanner opens only when requestCameraPermission returns false; a true
                    // result does nothing further here. The container's context must be an
                    // Activity for these casts.
                    container.getContext().startActivity(new Intent(container.getContext(), CaptureActivity.class));
                    ((Activity) container.getContext()).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
                break;
            }
        }
    }


    private void openSearch(boolean isVoiceSearch) {
        if (viewCallback != null) {
            // Opens search with an empty query by handing this bar's view to the callback. Before
            // init there is no callback, so the tap does nothing.
            viewCallback.onViewReady("", view);
        }
    }

    public void pause() {

    }

    @Override
    public void confirm() {

    }

    @Override
    public void setBoolean(String key, boolean value) {
        // Only the weather key is acted on. false uses GONE, so the card takes no space in the
        // layout.
        if ("CARD_WEATHER_ENABLE".equals(key)) {
            weatherView.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setString(String key, String value) {

    }

    @Override
    public void setInt(String key, int value) {

    }

    public void destroy() {
        ConfigManager.getInstance().removeObserver(this);
    }

    @Override
    public boolean onLongClick(View view) {

        // Returns false, so the long press is not consumed.
        return false;
    }

    public void refresh() {

    }

    @Override
    public void onEngineSelected(int index) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
