/*
 * Click listener for a CommonDialog's confirm button: it dismisses the dialog first, then calls
 * the DownloadActivity's onDialogConfirmed so the activity can act on the confirmation.
 */
package com.telretix.browser.download;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class DismissAndRefreshListener implements View.OnClickListener {

	final DownloadActivity activity;
	final CommonDialog dialog;
	
	DismissAndRefreshListener(DownloadActivity mactivity, CommonDialog commonDialog) 
	{
		activity = mactivity;
		dialog = commonDialog;
	}

	@Override
	public void onClick(View arg0) 
	{
		dialog.dismiss();
		
		activity.onDialogConfirmed();
	}

}
