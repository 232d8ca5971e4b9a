/*
 * Runnable that rebinds one DownloadItem row to fresh download info; DownloadView passes it to
 * ThreadManager.runOnUiThread when a status changes.
 */
package com.telretix.browser.download.download;

import com.telretix.browser.download_refactor.DownloadItemInfo;

class BindItemTask implements Runnable {
	public void run() {
		item.updateView(info);
	}

	BindItemTask(DownloadView view, DownloadItem item, DownloadItemInfo info) {
		this.view = view;
		this.item = item;
		this.info = info;
	}

	final DownloadView view;
	final DownloadItem item;
	final DownloadItemInfo info;
}
