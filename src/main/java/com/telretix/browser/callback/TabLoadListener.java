/*
 * Notifies that a TabView is loading a URL with a header map.
 */
package com.telretix.browser.callback;

import com.telretix.browser.tabview.TabView;

import java.util.Map;

/**
 * 标签加载监听器
 */
public interface TabLoadListener {
    void onTabLoad(TabView tabView, String url, Map<String, String> headers);
}
