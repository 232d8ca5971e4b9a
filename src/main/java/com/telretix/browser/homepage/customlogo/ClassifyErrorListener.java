/*
 * On a failed classify request, calls onRecommendLoaded on the completion listener, then empties
 * the shown list and refreshes the adapter.
 */
package com.telretix.browser.homepage.customlogo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 分类错误 */
class ClassifyErrorListener implements Response.ErrorListener {

	final ClassifyView view;

	ClassifyErrorListener(ClassifyView view ){
		this.view =view;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Without a completion listener, both steps are skipped and the old items stay in place.
		if (view.completeListener != null) {
			view.completeListener.onRecommendLoaded();
			if(view.items != null && view.adapter != null){
				view.items.clear();
				view.adapter.updateData(view.items);
			}
		}
	}
}
