/*
 * Runnable posted to the UI thread that parses the fetched HTML and writes it into the owning
 * item's summary view.
 */
package com.telretix.business.search.adapter;

import android.text.Html;

class SummaryUpdater implements Runnable {

	final SummaryCallback callback;
	final String html;
	
	SummaryUpdater(SummaryCallback callback, String html) {
		this.callback = callback;
		this.html = html;
	}

	@Override
	public void run() {
		callback.item.summaryView.setText(Html.fromHtml(html));
	}
	
}
