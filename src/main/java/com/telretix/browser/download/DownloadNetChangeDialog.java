/*
 * Dialog activity about a network change during a download. It sets the tip title, the message and
 * a Download label on the middle button, and both of its wired buttons just close it with a
 * fade-out.
 */
package com.telretix.browser.download;

import android.os.Bundle;

import com.telretix.browser.common.ui.CommonDialogActivity;
import com.ixnovel.browser.R;

public class DownloadNetChangeDialog extends CommonDialogActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(getIntent() != null) {
			setTitle(R.string.tips);
			setContentTextRes(R.string.net_changed_when_downloading);	
			setButtonText(R.id.common_btn_middle, R.string.download);
		}
		setMiddleButtonListener(new NetChangeCancelListener(this));
		setLeftButtonListener(new NetChangeDismissListener(this));
	}
}
