/*
 * Receives the Volley ImageLoader result for one ClassifyItem icon. On success it shows the bitmap
 * and queues a ClassifyIconSaveTask on ThreadManager to write it to disk. On failure it shows the
 * default logo drawable.
 */
package com.telretix.browser.homepage.customlogo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.telretix.browser.manager.ThreadManager;
import com.ixnovel.browser.R;

/**
 * 图片请求回调 */
class ClassifyIconCallback implements ImageLoader.ImageListener {

	final ClassifyItem item;

	final String url;

	ClassifyIconCallback(ClassifyItem item, String url) {
		this.item = item;
		this.url = url;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (item.iconView != null) {
			item.iconView.setImageResource(R.drawable.logo_default);
		}
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// ImageLoader can call onResponse with a null bitmap, for an immediate cache miss, so both
		// showing and saving check it first.
		if (response.getBitmap() != null && item.iconView != null) {
			item.iconView.setImageBitmap(response.getBitmap());
		}

		// The save task is queued only for a response with a bitmap.
		if (response.getBitmap() != null) ThreadManager.execute(new ClassifyIconSaveTask(this,response));

	}
}
