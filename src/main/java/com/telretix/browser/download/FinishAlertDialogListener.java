/*
 * Click listener that finishes the DownloadAlertDialog activity, then sets no enter animation and
 * a fade-out for the closing screen; the transition call must follow finish to apply.
 */
package com.telretix.browser.download;

import android.view.View;

class FinishAlertDialogListener implements View.OnClickListener {

	final DownloadAlertDialog dialog;
	FinishAlertDialogListener(DownloadAlertDialog dlg)
	{
		dialog = dlg;
	}

	@Override
	public void onClick(View arg0) 
	{
		dialog.finish();
		dialog.overridePendingTransition(0, android.R.anim.fade_out);
	}
}
