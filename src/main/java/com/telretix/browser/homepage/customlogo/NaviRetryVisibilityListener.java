/*
 * Toggles the CustomNaviView recommend section. Closing hides the import block and the recommend
 * scroller. Loading, which RecommendErrorListener calls on failure, shows both and attaches a
 * retry click.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

class NaviRetryVisibilityListener implements RecommendCompleteListener {

	final CustomNaviView view;

	NaviRetryVisibilityListener(CustomNaviView view) {
		this.view = view;
	}

	@Override
	public void onRecommendClosed() {
			view.importBookmarkRecommend.setVisibility(View.GONE);
			view.recommendScroll.setVisibility(View.GONE);
	}

	@Override
	public void onRecommendLoaded() {
			view.importBookmarkRecommend.setVisibility(View.VISIBLE);
			// Each call replaces the click listener on the same view whose visibility is toggled.
			view.importBookmarkRecommend.setOnClickListener(new NaviRetryClickListener(this));
			view.recommendScroll.setVisibility(View.VISIBLE);
	}
}
