/*
 * Fills RecommendView from LogoParser.parseRecommendUrl for the given URL and pushes the list to
 * the adapter. It then calls onRecommendClosed if a listener is set and shows the view in every
 * case.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

/**
 * @des 加载推荐 */
class RecommendLoadByUrlTask implements Runnable{

	final RecommendView view;
	final String url;

	RecommendLoadByUrlTask(RecommendView view,String url){
		this.view =view;
		this.url =url;
	}

	@Override
	public void run() {
		view.itemList = LogoParser.parseRecommendUrl(url);
		if(view.itemList != null && view.adapter != null){
			view.adapter.updateData(view.itemList);
		}

		if (view.completeListener != null) {
			view.completeListener.onRecommendClosed();
		}
		view.setVisibility(View.VISIBLE);
	}
}
