/*
 * Scales the duration of scrolls given an explicit duration by a factor that can be set.
 */
package com.telretix.browser.utils;

import android.content.Context;
import android.widget.OverScroller;

/**
 * An OverScroller whose smooth scrolls last durationScale times as long.
 */
public class ScaledScroller extends OverScroller {

    private double durationScale = 1;

    public ScaledScroller(Context context) {
        super(context);
    }

    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled duration is cut to an int, e.g. 250 ms with scale 1.5 gives 375.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
