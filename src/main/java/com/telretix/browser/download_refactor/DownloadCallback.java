/*
 * Listener for download failures, given an integer error code and a message.
 */
package com.telretix.browser.download_refactor;

public interface DownloadCallback {
	public void onError(int err,String msg);
}
