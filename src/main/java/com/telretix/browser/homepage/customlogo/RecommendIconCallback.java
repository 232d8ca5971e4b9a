/*
 * Receives a recommend icon bitmap and shows it on the RecommendItem if the item still holds the
 * same URL. It then queues an IconSaveTask to store the bitmap.
 */
package com.telretix.browser.homepage.customlogo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.telretix.browser.manager.ThreadManager;

/** 图片请求回调,保存图片到本地部分 */
class RecommendIconCallback implements Response.Listener<Bitmap> {

	final RecommendItem item;

	final String iconUrl;

	final String catchUrl;

	RecommendIconCallback(RecommendItem item, String iconUrl,  String catchUrl) {
		this.item = item;
		this.iconUrl = iconUrl;
		this.catchUrl = catchUrl;
	}

	@Override
	public void onResponse(Bitmap response) {
		if (response == null) {
			return;
		}
		// The URL check keeps a response that arrives after the item was bound to another entry
		// from replacing that entry's icon. The save still runs either way.
		if (item.iconView != null && TextUtils.equals(iconUrl, item.itemInfo.url)) {
			item.iconView.setImageBitmap(response);
		}
		ThreadManager.execute(new IconSaveTask(this,response));
	}
}
