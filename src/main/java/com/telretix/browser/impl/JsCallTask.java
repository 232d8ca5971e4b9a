/*
 * Performs a tab load on the UI thread for JsCallDispatcher; the field script holds the uri and
 * params holds the headers.
 */
package com.telretix.browser.impl;

import com.telretix.browser.common.config.ListState;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.tabview.TabView;

import java.util.Map;

class JsCallTask implements Runnable {
    final JsCallDispatcher dispatcher;
    final TabView tabView;
    final String script;
    final Map params;

    JsCallTask(JsCallDispatcher jsCallDispatcher, TabView tabView, String script, Map params) {
        dispatcher = jsCallDispatcher;
        this.tabView = tabView;
        this.script = script;
        this.params = params;
    }

    @Override
    public void run() {
        // A home tab with no back history first gets a fresh ListState from the current image mode
        // and default mode (true when that is not 0); the zoom level then follows TabViewManager
        // before loading.
        if (tabView.isShowingHome() && !tabView.canGoBack()) {
            ListState defaultState = new ListState(ConfigManager.getInstance().getImageMode(), ConfigManager.getInstance().getDefaultMode() != 0, 0);
            tabView.setTabState(defaultState);
        }
        tabView.setZoomLevel(TabViewManager.getInstance().getZoomLevel());
        tabView.loadUrlAndShow(script, params);
    }
}
