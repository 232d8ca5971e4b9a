/*
 * Handles the uploading dialog's negative button by dismissing that dialog and exiting the app,
 * even if the upload is still running.
 */
package com.telretix.browser.crashhandler;

import android.view.View;

class UploadDismissListener implements View.OnClickListener
{
	final CrashUploadActivity activity;

	UploadDismissListener(CrashUploadActivity owner)
	{
		activity = owner;
	}

	@Override
	public void onClick(View view)
	{
		activity.progressDialog.dismiss();
		activity.exitApp();
	}
}
