/*
 * Pairs a tab's view with its web client; switchToTab reaches the client through it to hand it the
 * video player.
 */
package com.telretix.browser.manager;

import com.telretix.browser.impl.WebViewClientImpl;
import com.telretix.browser.tabview.TabView;

/**
 * One entry of the tab list.
 */
public class TabItem {
    public TabView tabView;
    final WebViewClientImpl client;

    TabItem(TabView tabView, WebViewClientImpl client) {
        this.tabView = tabView;
        this.client = client;
    }
}
