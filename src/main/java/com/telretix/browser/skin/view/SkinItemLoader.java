/*
 * Background task that fetches the cell's skin image, passing the cell itself to receive the
 * result.
 */
package com.telretix.browser.skin.view;

import com.telretix.browser.skin.SkinImageLoader;

class SkinItemLoader implements Runnable {

	final SkinItem item;

	SkinItemLoader(SkinItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		// skinInfo is read when the task runs, so a cell rebound in the meantime fetches its newer
		// skin.
		SkinImageLoader.fetchSkinImage(item.skinInfo, item);
	}

}
