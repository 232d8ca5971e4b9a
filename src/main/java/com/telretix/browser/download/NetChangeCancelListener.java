/*
 * Click listener that finishes the DownloadNetChangeDialog, then sets no enter animation and a
 * fade-out for the closing screen.
 */
package com.telretix.browser.download;

import android.view.View;

class NetChangeCancelListener implements View.OnClickListener {

	final DownloadNetChangeDialog dialog;
	NetChangeCancelListener(DownloadNetChangeDialog dlg)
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
