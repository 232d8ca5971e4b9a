/*
 * Handles a download-finished broadcast. When the broadcast belongs to UpdateService's current
 * download, the receiver unregisters itself and checks that the download succeeded. It then hashes
 * the saved file and installs it only if the hash equals the MD5 the service expects.
 */
package com.telretix.browser.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.SecurityUtil;

/**
 * 下载完成回调
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final UpdateService service;

	DownloadCompleteReceiver(final UpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final long downloadId = intent.getLongExtra("extra_download_id", -1);
		// Broadcasts for other downloads are ignored and leave this receiver registered. A
		// broadcast with no id extra gives -1.
		if (downloadId == this.service.downloadId) {
			JuziApp.getInstance().unregisterReceiver(this);
			final int status = this.service.downloadQuery.getStatus(this.service.downloadId);
			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				// The folder UpdateService downloads to, where UpdateHandler also looks.
				final String fullPath = JuziApp.getInstance().getUpdateDir() + this.service.fileName;
				final String fileMd5 = SecurityUtil.fileMd5Hex(fullPath);
				// This is a plain text comparison, so the expected value must use the same hex
				// letter case as fileMd5Hex.
				if (TextUtils.equals(fileMd5, this.service.md5)) {
					UpdateService.installApk(context, fullPath);
				}
			}
		}
	}
}
