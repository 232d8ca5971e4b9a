/*
 * Keeps the home page logo grid in step with LogoManager. load registers the grid as a listener
 * and builds it, each refresh rebuilds every tile from scratch, and detaching from the window
 * unregisters it. It also passes the edit callback to every tile and, after a tile's long press,
 * tells that callback when the finger lifts or the gesture is cancelled.
 */
package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.telretix.browser.callback.Refreshable;
import com.telretix.browser.callback.ScrollViewCallback;
import com.telretix.browser.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's logo grid: the logos, four a row, then the add tile. It sits in the home page's
 * scroll view and is refreshed after each logo change.
 */
public class LogoListLayout extends LinearLayout implements Refreshable {

    /**
     * Set by a tile's long press and cleared once that press ends.
     */
    public void setIsLogoLongClick(boolean isLogoLongClick) {
        this.isLogoLongClick = isLogoLongClick;
    }

    private boolean isLogoLongClick;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        /*
         * 长按之后在抬起或取消时通知编辑回调
         */
        if (((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL))) {
            // Intercept sees events headed for any tile, so the up or cancel that ends a long
            // press arrives here; clearing the flag keeps onFlingEnd to once per press.
            if (isLogoLongClick) {
                editLogoDelegate.onFlingEnd();
                isLogoLongClick = false;
            }
        }

        // The event still goes through the default handling, so tiles keep receiving their
        // touches.
        return super.onInterceptTouchEvent(ev);
    }

    private ScrollViewCallback editLogoDelegate;
    private List<com.telretix.browser.homepage.customlogo.LogoItem> logoItems;

    public void setIEditLogo(ScrollViewCallback iEditLogo) {
        this.editLogoDelegate = iEditLogo;
        // Existing tiles get the new callback here, and tiles built later get it from refresh;
        // logoItems is null until refresh has run, so load must come first.
        for (int i = 0; i < logoItems.size(); i++) {
            logoItems.get(i).setEditLogoDelegate(editLogoDelegate);
        }
    }

    protected LogoListLayout() {
        super(null);
    }

    public LogoListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private ObservableScrollView scrollView;

    /**
     * Fills the grid; scrollView is the home page's scroll view that holds it.
     */
    public void load(ObservableScrollView scrollView) {
        // Kept so every tile built by refresh can measure itself against the scroll view.
        this.scrollView = scrollView;
        // Registered with LogoManager as a Refreshable before the first build.
        LogoManager.getInstance().addListener(this);
        refresh();
    }

    /**
     * Its browser screen is gone: it no longer follows the logo changes.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogoManager.getInstance().removeListener(this);
    }

    @Override
    public void refresh() {
        // Every call discards all rows and tiles and builds new ones, so no tile state survives a
        // refresh.
        removeAllViews();
        logoItems = new ArrayList<LogoItem>();
        List<CustomLogoInfo> logos = LogoManager.getInstance().getLogosWithAddTile();
        LinearLayout row = null;
        for (int i = 0; i < logos.size(); i++) {
            // A new row starts every four entries; e.g. six entries give rows of 4 and 2, and the
            // weight sum of 4 keeps the last two tiles at a quarter width each instead of
            // stretching them.
            if (i % 4 == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(4);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LogoItem item = new LogoItem(getContext());
            item.bind(logos.get(i), scrollView, this);
            // If setIEditLogo has not run yet this is null, and tiles receive the callback when it
            // does run.
            item.setEditLogoDelegate(editLogoDelegate);
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            logoItems.add(item);
        }
    }

}
