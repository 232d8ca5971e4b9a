/*
 * A ScrollView that takes over a gesture only when it is mainly vertical, reports scroll offsets
 * and touch phases to a SearchFrameCallback, and can stretch or shorten fling duration. The
 * constructor swaps the platform's private scroller for a ScaledScroller by reflection, which
 * setScrollDurationFactor then scales. Callbacks are optional and set through setCallbacks.
 */
package com.telretix.browser.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.ScaledScroller;

import java.lang.reflect.Field;

public class ObservableScrollView extends ScrollView {
    private float totalDx;
    private float totalDy;
    private float lastX;
    private float lastY;
    private ScaledScroller flingScroller;

    SearchFrameCallback callbacks;
    /**
     * Receives a message carrying the scroll position 5 ms after each release or cancel.
     */
    Handler scrollHandler = new ScrollHandler(this);

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart at each down, so the direction test covers only the current
                // gesture.
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Absolute steps are summed as path length: moving 20 px right and then 20 px back
                // adds 40 to totalDx.
                totalDx += Math.abs(currentX - lastX);
                totalDy += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                //只有当垂直方向手势大于水平方向手势移动，scrollView才去消费手势
                if (totalDx > totalDy || totalDy < DisplayUtils.dip2px(getContext(), 8)) {
                    // Returning false leaves the gesture to the child while it is mostly
                    // horizontal or has under 8dp of vertical travel in total.
                    return false;
                }
                break;
        }
        result = super.onInterceptTouchEvent(ev);

        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // Passes the new vertical offset t.
            callbacks.onEngineSelected(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (callbacks != null) {
                        callbacks.onShow();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (callbacks != null) {
                        // The message's what field holds the scroll position at release.
                        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(getScrollY()), 5);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void initScroller() {
        try {
            Field field = ScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            flingScroller = new ScaledScroller(getContext());
            // If the field lookup fails, the exception is logged and the default scroller stays in
            // place.
            field.set(this, flingScroller);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void setScrollDurationFactor(double factor) {
        flingScroller.setDurationScale(factor);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public void setCallbacks(SearchFrameCallback callbacks) {
        this.callbacks = callbacks;
    }
}
