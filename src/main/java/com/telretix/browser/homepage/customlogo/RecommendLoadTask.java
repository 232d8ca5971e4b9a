/*
 * Same flow as RecommendLoadByUrlTask, with LogoParser.parseDefaultRecommend as the source:
 * replace itemList, update the adapter, close the completion state, show the view.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

/**
 * @des 加载推荐数据 */
class RecommendLoadTask implements Runnable{

	final RecommendView view;

	RecommendLoadTask(RecommendView view){
		this.view =view;
	}

	@Override
	public void run() {
		view.itemList = LogoParser.parseDefaultRecommend();
		if(view.itemList != null && view.adapter != null){
			view.adapter.updateData(view.itemList);
		}

		if (view.completeListener != null) {
			view.completeListener.onRecommendClosed();
		}
		view.setVisibility(View.VISIBLE);
	}
}
