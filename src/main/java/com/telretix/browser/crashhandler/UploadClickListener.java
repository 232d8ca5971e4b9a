/*
 * Handles the confirm dialog's upload button. The order matters: showUploadingDialog must run
 * first, because it creates the progressDialog that the new CrashUploadTask receives along with
 * the activity's exit callback and file name.
 */
package com.telretix.browser.crashhandler;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class UploadClickListener implements View.OnClickListener
{
	final CrashUploadActivity activity;
	final CommonDialog dialog;

	UploadClickListener(CrashUploadActivity owner, CommonDialog dialog)
	{
		activity = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		activity.showUploadingDialog();
		new CrashUploadTask(activity.progressDialog, activity.callback, activity.getApplicationContext()).execute(new String[] { activity.fileName });
	}
}
