/*
 * Handles the confirm dialog's negative button: it closes the dialog, then exits the app without
 * uploading anything.
 */
package com.telretix.browser.crashhandler;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class ExitClickListener implements View.OnClickListener
{
	final CrashUploadActivity activity;
	final CommonDialog dialog;

	ExitClickListener(CrashUploadActivity owner, CommonDialog dialog)
	{
		activity = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		activity.exitApp();
	}
}
