/*
 * Handles a successful classify JSON response. It parses the response into the ClassifyView's item
 * list, pushes that list to the adapter, then calls onRecommendClosed on the completion listener
 * and shows the view.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 分类成功 */
class ClassifyDataListener implements Response.Listener<JSONObject> {

	final ClassifyView view;

	final boolean lely;

	final String url;

	ClassifyDataListener(ClassifyView view, boolean lely, String url) {
		this.view = view;
		this.lely = lely;
		this.url = url;
	}

	@Override
	public void onResponse(JSONObject response) {

		// When lely is set, the old list is emptied before the field is pointed at a freshly
		// parsed list.
		if (lely && view.items != null) {
			view.items.clear();
		}
		view.items = LogoParser.parseClassify(response.toString(),url);
		if (view.items != null && view.adapter != null) {
			view.adapter.updateData(view.items);
		}

		// The view is made visible only when a completion listener exists.
		if (view.completeListener != null) {
			view.completeListener.onRecommendClosed();
			view.setVisibility(View.VISIBLE);
		}
	}
}
