/*
 * Wraps a map so that Base64DownloadStarter.startDownload runs with it later, on whatever thread
 * runs this task.
 */
package com.telretix.browser.download_refactor;

import java.util.HashMap;

final class DeferredMapTask implements Runnable {
	final HashMap map;

	DeferredMapTask(HashMap map) {
		this.map = map;
	}

	@Override
	public void run() {
		Base64DownloadStarter.startDownload(map);
	}
}
