/*
 * On a failed recommend request, calls onRecommendLoaded, which in NaviRetryVisibilityListener
 * shows the retry control. It then empties the list and refreshes the adapter; both steps need a
 * completion listener.
 */
package com.telretix.browser.homepage.customlogo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 推荐数据请求错误时回调 */
class RecommendErrorListener implements Response.ErrorListener {

	final RecommendView view;

	RecommendErrorListener(RecommendView view) {
		this.view = view;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		if (view.completeListener != null) {
			view.completeListener.onRecommendLoaded();
			if(view.itemList != null && view.adapter != null){
				view.itemList.clear();
				view.adapter.updateData(view.itemList);
			}
		}
	}
}
