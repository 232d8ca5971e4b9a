/*
 * On an icon request error, shows the bundled default logo when the RecommendItem has an icon
 * view; nothing is saved.
 */
package com.telretix.browser.homepage.customlogo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnovel.browser.R;

/**
 * 图片请求回调，错误处理 */
class RecommendIconErrorListener implements Response.ErrorListener {

	final RecommendItem item;

	RecommendIconErrorListener(RecommendItem item) {
		this.item = item;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (item.iconView != null) {
			item.iconView.setImageResource(R.drawable.logo_default);
		}
	}
}
