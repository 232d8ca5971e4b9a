/*
 * Runnable posted to the UI thread that puts a SkinItem's stored bitmap into its preview image.
 */
package com.telretix.browser.skin.view;

class BitmapApplier implements Runnable {

	final SkinItem item;

	BitmapApplier(SkinItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		item.previewImage.setImageBitmap(item.bitmap);
	}

}
