package com.telretix.browser.skin;

/**
 * 下载回调
 */
public interface DownloadCallback {

	/**
	 * 下载回调
	 * 
	 * @param isSuccess
	 *            是否下载成功
	 */
	void onResult(boolean isSuccess);
}
