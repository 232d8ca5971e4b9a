/*
 * Passes a captured page bitmap to the tab's thumbnail listener, tagged with the web view's id so
 * the receiver knows which tab it came from.
 */
package com.telretix.browser.tabview;

import android.graphics.Bitmap;

import com.telretix.browser.webview.BitmapListener;

class TabBitmapCallback implements BitmapListener {

	final TabContent tabView;

	TabBitmapCallback(TabContent tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onBitmap(Bitmap bitmap) {
		tabView.thumbnailListener.onThumbnail(bitmap, tabView.webView.getViewId());
	}

}
