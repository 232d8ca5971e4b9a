/*
 * Records each URL change on the tab, then reports it with the web view's id to the tab's URL
 * listener.
 */
package com.telretix.browser.tabview;

import com.telretix.browser.webview.WebUrlListener;

class TabUrlCallback implements WebUrlListener {

	final TabContent tabView;

	TabUrlCallback(TabContent tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onUrlChanged(String url) {
		// The tab's url is set before the listener is called.
		tabView.url = url;
		tabView.urlListener.onUrl(url, tabView.webView.getViewId());
	}

}
