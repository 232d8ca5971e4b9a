/*
 * Runnable posted to the UI thread that parses the fetched HTML and writes it into the owning
 * item's title view.
 */
package com.telretix.business.search.adapter;

import android.text.Html;

class TitleUpdater implements Runnable {

	final TitleCallback callback;
	final String html;
	
	TitleUpdater(TitleCallback callback, String html) {
		this.callback = callback;
		this.html = html;
	}

	@Override
	public void run() {
		callback.item.titleView.setText(Html.fromHtml(html));
	}
	
}
