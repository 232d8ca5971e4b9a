/*
 * Click handler that closes the update dialog and passes the downloaded package's local path to
 * UpdateService.installApk.
 */
package com.telretix.browser.update;

import android.view.View;

import com.telretix.browser.JuziApp;
import com.telretix.browser.common.ui.CommonDialog;

class DownloadClickListener implements View.OnClickListener {
	final CommonDialog dialog;
	final UpdateHandler owner;

	DownloadClickListener(final UpdateHandler owner, final CommonDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
		final String fileName = this.owner.pendingInfo.downloadUrl.substring(this.owner.pendingInfo.downloadUrl.lastIndexOf("/"));
		final String path = JuziApp.getInstance().getUpdateDir() + fileName;
		UpdateService.installApk(this.owner.context, path);
	}
}
