/*
 * Click listener that only dismisses the given CommonDialog; the click does not call into the
 * DownloadActivity it also receives.
 */
package com.telretix.browser.download;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class DismissDialogListener implements View.OnClickListener {

	final DownloadActivity activity;
	final CommonDialog dialog;
	DismissDialogListener(DownloadActivity downloadActivity, final CommonDialog dialog)
	{
		activity = downloadActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) 
	{
		dialog.dismiss();
	}
	
}
