/*
 * Lays out three side-by-side LinearLayout children as a switcher with middle, left and right
 * states by changing each view's width and weight. setTabSelected posts a SlideStateTask to the UI
 * thread, which reads and writes state, calls a layout helper, then createAnimation and
 * stretchView. hideAll re-applies a static layout for the current state. attach must run first,
 * since it stores the activity and views and computes screenWidth and leftWidth.
 */
package com.telretix.browser.impl;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.telretix.browser.callback.TabBarController;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.view.StretchAnimation;

public class BigScreenController implements TabBarController {

    /**
     * SlideStateTask switches on these values, and any other requested value does nothing;
     * getCurrentTab returns the stored one as is.
     */
    static final int STATE_MIDDLE = 0;
    static final int STATE_LEFT = 1;
    static final int STATE_RIGHT = 2;

    private static final int STRETCH_ANIM_TIME = 300;

    int state = STATE_MIDDLE;

    View leftView;
    View middleView;
    View rightView;

    /**
     * Built by createAnimation and played by playAnimation; null until the first createAnimation,
     * and a failing constructor leaves the previous one in place.
     */
    private StretchAnimation stretchAnimation;

    private Activity activity;

    int screenWidth;
    /**
     * Width of the opened side panel: screen width minus 280 dp converted by DisplayUtils.dpToPx;
     * e.g. if that conversion gives 840 on a 1080 px screen, 240 px.
     */
    int leftWidth;

    @Override
    public void attach(Activity activity, View leftView, View middleView,
            View rightView) {
        this.activity = activity;
        this.leftView = leftView;
        this.middleView = middleView;
        this.rightView = rightView;
        refreshWidth();
    }

    private void refreshWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        int del = DisplayUtils.dpToPx(activity, 280.0F);
        leftWidth = screenWidth - del;
    }

    // Sets the weight, and the width only when setWidth is true
    private void setViewParams(View view, boolean setWidth, int width, float weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        if (setWidth) {
            layoutParams.width = width;
        }
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void hideAll() {
        refreshWidth();
        // Widths are recomputed first. STATE_RIGHT gives leftView leftWidth and STATE_LEFT gives
        // rightView leftWidth, with middle filling the rest by weight 1; STATE_MIDDLE gives
        // middleView the full screen width and collapses both sides.
        if (state == STATE_RIGHT) {
            setViewParams(leftView, true, leftWidth, 0.0F);
            setViewParams(middleView, false, 0, 1.0F);
            setViewParams(rightView, true, 0, 0.0F);
        } else if (state == STATE_LEFT) {
            setViewParams(leftView, true, 0, 0.0F);
            setViewParams(middleView, false, 0, 1.0F);
            setViewParams(rightView, true, leftWidth, 0.0F);
        } else if (state == STATE_MIDDLE) {
            setViewParams(leftView, true, 0, 0.0F);
            setViewParams(middleView, true, screenWidth, 0.0F);
            setViewParams(rightView, true, 0, 0.0F);
        }
    }

    /**
     * 从右边状态转换到中间状态
     */
    void layoutFromRight() {
        // middleView is pinned to its current pixel width with weight 0 while leftView takes
        // weight 1 for the remainder, before SlideStateTask stretches middleView.
        setViewParams(leftView, false, 0, 1.0F);
        setViewParams(rightView, true, 0, 0.0F);
        setViewParams(middleView, true, middleView.getWidth(), 0.0F);
    }

    /**
     * 从左边状态转换到中间状态
     */
    void layoutFromLeft() {
        setViewParams(leftView, true, 0, 0.0F);
        setViewParams(rightView, true, 0, 1.0F);
        setViewParams(middleView, true, middleView.getWidth(), 0.0F);
    }

    /**
     * 转换到右边状态
     */
    void layoutShowRight() {
        // Same params as layoutShowLeft: both sides are collapsed to width 0 and middle fills by
        // weight; SlideStateTask then stretches the side that opens.
        setViewParams(leftView, true, 0, 0.0F);
        setViewParams(rightView, true, 0, 0.0F);
        setViewParams(middleView, false, 0, 1.0F);
    }

    /**
     * 转换到左边状态
     */
    void layoutShowLeft() {
        setViewParams(leftView, true, 0, 0.0F);
        setViewParams(rightView, true, 0, 0.0F);
        setViewParams(middleView, false, 0, 1.0F);
    }

    /**
     * Plays the animation last built by createAnimation only when anim is true and the view is
     * shown; otherwise it jumps straight to endWidth with weight 0.
     */
    void stretchView(View view, int endWidth, int endWeight, boolean anim) {
        if (view.isShown() && anim) {
            playAnimation(view);
        } else {
            setViewWidthAndWeight(view, endWidth, 0);
        }
    }

    @Override
    public void setTabSelected(int tabSelected, boolean anim) {
        ThreadManager.runOnUiThread(new SlideStateTask(this, tabSelected, anim));
    }

    /**
     * Side states pass overshoot, which gives the full 300 ms with an OvershootInterpolator; the
     * plain move back to middle runs 200 ms. Exceptions are logged, not thrown.
     */
    void createAnimation(int start, int end, boolean overshoot) {
        try {
            if (overshoot) {
                stretchAnimation = new StretchAnimation(start, end,
                        StretchAnimation.TYPE.horizontal, STRETCH_ANIM_TIME);
                stretchAnimation.setInterpolator(new OvershootInterpolator(1f));
            } else {
                stretchAnimation = new StretchAnimation(start, end,
                        StretchAnimation.TYPE.horizontal, STRETCH_ANIM_TIME - 100);
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    private void playAnimation(View view) {
        try {
            stretchAnimation.startAnimation(view);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public int getCurrentTab() {
        return state;
    }

    private void setViewWidthAndWeight(View view, int width, int weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        layoutParams.weight = weight;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void selectTab(int position) {
        setTabSelected(position, true);

    }
}
