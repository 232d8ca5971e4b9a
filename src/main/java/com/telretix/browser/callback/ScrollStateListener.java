/*
 * Scroll updates carrying a direction flag and offsets; GoTopButton reads the flag and totalY.
 */
package com.telretix.browser.callback;

/**
 * 滚动状态监听器
 */
public interface ScrollStateListener {
    void onScrollChanged(boolean downLowerThanPrevious, int t, int totalY, int dis, int scrollY);
}
