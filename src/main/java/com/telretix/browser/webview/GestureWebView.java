/*
 * WebView subclass that takes raw touch events to report press points, spot taps held a second or
 * more, and turn horizontal swipes into ZoomCallback calls instead of page scrolling. Touch down
 * records the start point and scroll offset. Each move decides between tap, swipe and normal
 * scrolling. Touch up schedules the scroll checks run by ScrollCheckTask and the owner's
 * ScrollHandler. It reads and writes its WebViewController owner's fields directly, including
 * destroyed and touchStartScrollY.
 */
package com.telretix.browser.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.callback.PointCallback;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.LogUtils;

class GestureWebView extends WebView {
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    final PointCallback pressCallback;
    final WebViewController owner;
    private boolean isTapCandidate;
    private long touchDownTime;

    GestureWebView(WebViewController owner, Context context, PointCallback pressCallback) {
        super(context);
        this.owner = owner;
        this.pressCallback = pressCallback;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Marks the owner destroyed after the platform teardown, which stops every guarded
        // WebViewController method, ScrollHandler and syncScrollState from touching the view.
        this.owner.destroyed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; getAction keeps the pointer index
        // bits, so secondary-pointer and cancel events go straight to WebView.
        switch (event.getAction()) {
            case 0:
                return this.handleTouchDown(event);
            case 1:
                return this.handleTouchUp(event);
            case 2:
                return this.handleTouchMove(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean handleTouchUp(MotionEvent event) {
        long now = System.currentTimeMillis();
        // ScrollCheckTask compares scrollY with the touch-down value after 30 ms, and message 1000
        // starts a ScrollHandler poll that repeats every 10 ms until scrolling stops.
        ThreadManager.postOnUiThreadDelayed(new ScrollCheckTask(this), 30L);
        this.owner.scrollHandler.sendMessageDelayed(this.owner.scrollHandler.obtainMessage(1000), 10L);
        this.owner.touchListener.scrollTo(event.getX(), event.getY());
        this.downX = 0.0F;
        boolean handled;
        // A press still counted as a tap and held at least 1000 ms is consumed so WebView never
        // sees the lift; down at 5000 ms and up at 6200 ms gives 1200, which returns true.
        if (this.isTapCandidate && now - this.touchDownTime >= 1000L) {
            this.isTapCandidate = false;
            handled = true;
        } else {
            this.isTapCandidate = false;
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

    private boolean handleTouchDown(MotionEvent event) {
        this.owner.pressListener.cancel();
        this.lastX = event.getX();
        this.lastY = event.getY();
        this.isTapCandidate = true;
        this.touchDownTime = System.currentTimeMillis();
        // Saved for syncScrollState, which compares the later scrollY against it to tell the
        // scroll direction.
        this.owner.touchStartScrollY = this.owner.webView.getScrollY();
        int[] location = new int[2];
        this.owner.webView.getLocationOnScreen(location);
        float x = event.getX();
        float y = event.getY();
        // x stays relative to the view but y is shifted by the view's top on screen: a touch at
        // (50, 120) in a view whose top is at 200 reports (50, 320).
        this.pressCallback.onPoint(x, y + location[1]);
        this.downX = event.getX();
        this.downY = event.getY();
        this.owner.touchListener.scrollBy(this.downX, this.downY);
        ConfigManager.getInstance().notifyHideIm();
        return super.onTouchEvent(event);
    }

    private void dispatchSwipeRight(MotionEvent event) {
        this.owner.touchListener.zoomBy(Math.abs(event.getX() - this.downX));
        MotionEvent cancelEvent = MotionEvent.obtain(event);
        // Builds ACTION_CANCEL (3) with the same pointer index and feeds it back through
        // onTouchEvent, whose default branch makes WebView drop its own scroll or tap for this
        // gesture.
        cancelEvent.setAction(event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT | 3);
        this.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    private void dispatchSwipeLeft(MotionEvent event) {
        this.owner.touchListener.zoomTo(Math.abs(event.getX() - this.downX));
        MotionEvent cancelEvent = MotionEvent.obtain(event);
        cancelEvent.setAction(event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT | 3);
        this.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    private boolean handleTouchMove(MotionEvent event) {
        boolean handled = true;
        float x = event.getX();
        float y = event.getY();
        // 移动超过 5dp 就不再算作点击
        if (!this.isTapCandidate || !(Math.abs(this.downX - x) < DisplayUtils.dip2px(this.owner.webView.getContext(), 5.0F)) || !(Math.abs(this.downY - y) < DisplayUtils.dip2px(this.owner.webView.getContext(), 5.0F))) {
            this.isTapCandidate = false;
        }

        this.lastX = x;
        this.lastY = y;
        float deltaX = x - this.downX;
        float deltaY = y - this.downY;
        int slideMode = ConfigManager.getInstance().getSlidingBackForward();
        if (slideMode == 2) {
            // Mode 2 needs a move longer than touchSlop and mostly horizontal: deltaX 40 and
            // deltaY 12 with touchSlop 16 swipes right, while deltaX 40 and deltaY 50 scrolls the
            // page.
            if (deltaX > 0.0F && Math.abs(deltaX) > AppConfig.touchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
                this.dispatchSwipeRight(event);
                return handled;
            }

            if (deltaX < 0.0F && Math.abs(deltaX) > AppConfig.touchSlop && Math.abs(deltaX) > Math.abs(deltaY) && TabViewManager.getInstance().getCurrentTab().canGoForward()) {
                this.dispatchSwipeLeft(event);
                return handled;
            }
        } else if (slideMode == 1) {
            // Mode 1: only swipes starting within AppConfig.edgeSwipeWidth pixels of the left or
            // right edge count. Any other mode passes every move to WebView.
            if (this.downX < AppConfig.edgeSwipeWidth && Math.abs(deltaX) > AppConfig.touchSlop) {
                this.dispatchSwipeRight(event);
                return handled;
            }

            // Right edge test: with width 1080 and downX 1060 the distance is 20. A leftward swipe
            // also needs forward history in the current tab.
            if (this.owner.webView.getWidth() - this.downX < AppConfig.edgeSwipeWidth && Math.abs(deltaX) > AppConfig.touchSlop && TabViewManager.getInstance().getCurrentTab().canGoForward()) {
                this.dispatchSwipeLeft(event);
                return handled;
            }
        }

        handled = super.onTouchEvent(event);
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtils.logInfo("onScrollChanged", "onScrollChanged --- t == " + t);
        this.owner.scrollChangeListener.onScrollChanged(this.owner.pageLoaded, l, t, oldl, oldt);
    }
}
