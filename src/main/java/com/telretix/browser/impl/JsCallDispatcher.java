/*
 * Receives tab load requests and hands each one, with its uri and headers, to a JsCallTask posted
 * to the UI thread, so the load runs there.
 */
package com.telretix.browser.impl;

import com.telretix.browser.callback.TabLoadListener;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.tabview.TabView;

import java.util.Map;

public class JsCallDispatcher implements TabLoadListener {

    @Override
    public void onTabLoad(final TabView tabView, final String uri, final Map<String, String> headers) {
        ThreadManager.runOnUiThread(new JsCallTask(this, tabView, uri, headers));
    }
}
