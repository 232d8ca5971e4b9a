package com.telretix.browser.manager;

import com.telretix.browser.tabview.TabView;

/**
 * One entry of the tab list.
 */
public class TabItem {
    public TabView tabView;

    TabItem(TabView tabView) {
        this.tabView = tabView;
    }
}
