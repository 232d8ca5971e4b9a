/*
 * Forwards a tab's page start, finish and reset events to that tab's web view; page errors are not
 * passed on.
 */
package com.telretix.browser.tabview;

import com.telretix.browser.callback.PageStateListener;

class TabActionListener implements PageStateListener {

	final TabContent tabView;

	TabActionListener(TabContent tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onPageStart() {
		// The web view is read from the tab on each event, not captured when the listener is
		// built.
		tabView.webView.notifyPageStart();
	}

	@Override
	public void onPageFinish() {
		tabView.webView.notifyPageFinish();
	}

	@Override
	public void onPageError() {
	}

	@Override
	public void onPageReset() {
		tabView.webView.notifyPageReset();
	}
}
