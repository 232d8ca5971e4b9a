/*
 * Toggles the CustomNaviView classify section. onRecommendClosed, called on success, hides the
 * import block and the classify scroller. onRecommendLoaded, called by ClassifyErrorListener,
 * shows both and arms the refresh click.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

/**
 * 分类数据显示回调 */
class NaviRefreshVisibilityListener implements RecommendCompleteListener {

	final CustomNaviView view;

	NaviRefreshVisibilityListener(CustomNaviView view) {
		this.view = view;
	}

	@Override
	public void onRecommendClosed() {
			view.importBookmarkClassify.setVisibility(View.GONE);
			view.classifyScroll.setVisibility(View.GONE);
	}

	@Override
	public void onRecommendLoaded() {
			view.importBookmarkClassify.setVisibility(View.VISIBLE);
			// The click is set on importBookmarkClassifyAlt, while visibility is toggled on
			// importBookmarkClassify.
			view.importBookmarkClassifyAlt.setOnClickListener(new NaviRefreshClickListener(this));
			view.classifyScroll.setVisibility(View.VISIBLE);
	}
	
}
