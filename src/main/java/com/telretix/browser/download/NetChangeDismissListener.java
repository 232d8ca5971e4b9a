/*
 * Click listener that closes the DownloadNetChangeDialog the same way: finish, then no enter
 * animation and a fade-out on exit.
 */
package com.telretix.browser.download;

import android.view.View;

class NetChangeDismissListener implements View.OnClickListener {

	final DownloadNetChangeDialog dialog;
	NetChangeDismissListener(DownloadNetChangeDialog dlg)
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
