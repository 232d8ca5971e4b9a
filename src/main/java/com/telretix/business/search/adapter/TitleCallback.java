package com.telretix.business.search.adapter;

import android.text.TextUtils;

import com.telretix.browser.manager.ThreadManager;
import com.telretix.business.search.ResultCallback;

class TitleCallback implements ResultCallback {

	final RecommendItem item;
	
	TitleCallback(RecommendItem item) {
		this.item = item;
	}
	
	@Override
	public void onResult(String text, String result) {
		// A result of an earlier bind, or whose text differs from the item's current query, is
		// dropped.
		if (item.titleCallback == this && TextUtils.equals(text, item.query)) {
			if (item.titleView != null) {
				TitleUpdater updater = new TitleUpdater(this, result);
				ThreadManager.runOnUiThread(updater);
			}
		}
	}
	
}
