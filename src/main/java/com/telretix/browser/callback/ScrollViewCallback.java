/*
 * Scroll-state changes on a ScrollView with two direction flags, plus a fling-end hook.
 */
package com.telretix.browser.callback;

import android.widget.ScrollView;

public interface ScrollViewCallback {
    void onScrollStateChanged(int idx, int event, ScrollView scrollView, boolean reverse, boolean forward);

    void onFlingEnd();
}
