/*
 * Handles a successful recommend JSON response. It parses the response into
 * RecommendView.itemList, scoped by classifyInfo.id when a classify is selected, updates the
 * adapter, calls onRecommendClosed and shows the view.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 推荐数据请求成功时回调 */
class RecommendDataLoadListener implements Response.Listener<JSONObject> {

	final RecommendView view;

	final boolean lely;

	final String url;

	RecommendDataLoadListener(RecommendView view, boolean lely, String url) {
		this.view = view;
		this.lely = lely;
		this.url = url;
	}

	@Override
	public void onResponse(JSONObject response) {
		// A null response changes nothing, leaving the list and visibility as they were.
		if (response != null) {
			if (lely && view.itemList != null) {
				view.itemList.clear();
			}
			if(view.classifyInfo != null){
				view.itemList = LogoParser.parseRecommend(response.toString(), url,view.classifyInfo.id);
			}else{
				view.itemList = LogoParser.parseRecommend(response.toString(),url);
			}
			if(view.itemList != null && view.adapter != null){
				view.adapter.updateData(view.itemList);
			}

			if (view.completeListener != null) {
				view.completeListener.onRecommendClosed();

			}
			// Unlike ClassifyDataListener, the view is shown even when no completion listener is
			// set.
			view.setVisibility(View.VISIBLE);
		}
	}
}
