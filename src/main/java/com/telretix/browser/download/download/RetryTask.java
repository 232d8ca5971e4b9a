/*
 * Resumes the download bound to the confirming row through DownloadManager2; ConfirmClickListener
 * runs it in the background.
 */
package com.telretix.browser.download.download;

import com.telretix.browser.download_refactor.DownloadManager2;

class RetryTask implements Runnable {

	RetryTask(ConfirmClickListener listener) {
		this.confirmListener = listener;
	}

	public void run() {
		DownloadManager2.getInstance().resumeDownload(confirmListener.item.itemInfo.mId);
	}

	final ConfirmClickListener confirmListener;
}
