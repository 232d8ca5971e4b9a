/*
 * Dialog button listener that makes the OpenFileActivity handle any button of the dialog as a back
 * press.
 */
package com.telretix.browser.download;

import android.content.DialogInterface;

class BackPressClickListener implements DialogInterface.OnClickListener{

	final OpenFileActivity activity;
	BackPressClickListener(OpenFileActivity openFileActivity)
	{
		activity = openFileActivity;
	}
	
	public void onClick(DialogInterface arg0, int arg1) 
	{
		activity.onBackPressed();
	}
}
