/*
 * Fills the ClassifyView from LogoParser's no-argument classify parse and pushes the list to the
 * adapter. It then calls onRecommendClosed and shows the view, the same steps ClassifyDataListener
 * takes after a network response.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

/**
 * 分类数据显示 */
class ClassifyLoadTask implements Runnable {

	final ClassifyView view;

	ClassifyLoadTask(ClassifyView view) {
		this.view = view;
	}
	@Override
	public void run() {
		view.items = LogoParser.parseClassify();
		if (view.items != null && view.adapter != null) {
			view.adapter.updateData(view.items);
		}

		if (view.completeListener != null) {
			view.completeListener.onRecommendClosed();
			view.setVisibility(View.VISIBLE);
		}
	}
}
