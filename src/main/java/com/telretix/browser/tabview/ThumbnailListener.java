/*
 * Receives a page thumbnail bitmap together with the id of the web view that produced it.
 */
package com.telretix.browser.tabview;

import android.graphics.Bitmap;

public interface ThumbnailListener {

	void onThumbnail(Bitmap bitmap, int viewId);

}
