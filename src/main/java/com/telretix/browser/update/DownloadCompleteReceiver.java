package com.telretix.browser.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.telretix.browser.utils.SecurityUtil;

import java.io.File;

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
		if (downloadId == this.service.downloadId) {
			final int status = this.service.downloadQuery.getStatus(this.service.downloadId);
			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				final StringBuilder builder = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
				builder.append(File.separator).append("DzBrowser/DzBrowser_update").append(File.separator).append(this.service.fileName);
				final String fullPath = builder.toString();
				final String fileMd5 = SecurityUtil.fileMd5Hex(fullPath);
				if (TextUtils.equals(fileMd5, this.service.md5)) {
					UpdateService.installApk(context, fullPath);
				}
			}
		}
	}
}
