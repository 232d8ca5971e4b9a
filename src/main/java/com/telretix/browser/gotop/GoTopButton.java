/*
 * Shows or hides a back-to-top image button based on scroll updates and the current tab's state,
 * and scrolls the page to the top when the button is tapped. init must run before any other
 * method, because it looks up the button view that the other methods use. The scroll handler and
 * updateVisibility share the same 2000 threshold.
 */
package com.telretix.browser.gotop;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.telretix.browser.callback.ScrollStateListener;
import com.telretix.browser.manager.TabViewManager;
import com.ixnovel.browser.R;

/**
 * 返回顶部按钮
 */
public class GoTopButton implements ScrollStateListener, View.OnClickListener {

    private Activity activity;

    public GoTopButton(Activity activity) {
        this.activity = activity;
    }

    // 返回顶部按钮
    private ImageView goTopButton;


    /**
     * Binds the btn_go_top view and registers this object as its click handler.
     */
    public void init() {
        goTopButton = (ImageView) activity.findViewById(R.id.btn_go_top);
        goTopButton.setOnClickListener(this);
    }

    // 滚动处理
    @Override
    public void onScrollChanged(boolean downLowerThanPrevious, int t, int totalY, int dis, int scrollY) {
        // Scrolling the other way hides the button at once; only the true direction can show it.
        if (!downLowerThanPrevious) {
            goTopButton.setVisibility(View.GONE);
        } else {
            // If totalY exceeds 2000 and the button is hidden, it is shown; if totalY drops below
            // 2000 while it is shown, it is hidden; at exactly 2000 nothing changes. Example: at
            // totalY 2500 a hidden button becomes visible, and at 1500 a shown button becomes
            // gone.
            if (!(downLowerThanPrevious && totalY > 2000 && (!goTopButton.isShown()))) {
                if (totalY < 2000 && goTopButton.isShown()) {
                    goTopButton.setVisibility(View.GONE);
                }
            } else {
                goTopButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the button while the home page is shown; otherwise it shows the button only when the
     * current tab is loading and scrolled past 2000, and this method never hides it.
     */
    public void updateVisibility() {
        if (TabViewManager.getInstance().isHomeShown()) {
            goTopButton.setVisibility(View.GONE);
        } else if (TabViewManager.getInstance().getCurrentTab() != null && TabViewManager.getInstance().getCurrentTab().isLoading()) {
            if (TabViewManager.getInstance().getCurrentTab().getScrollY() > 2000) {
                goTopButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Scrolls to the top by running window.scrollTo(0, 0) inside the page rather than
        // scrolling the view, and ignores the script result.
        TabViewManager.getInstance().getCurrentTab().evaluateJavascript("window.scrollTo(0, 0);", null);
    }
}
