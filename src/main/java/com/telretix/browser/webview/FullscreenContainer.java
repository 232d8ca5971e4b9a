package com.telretix.browser.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-screen holder of a page's video view. It takes every touch so nothing below reacts.
 */
class FullscreenContainer extends FrameLayout {

    FullscreenContainer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
