/*
 * Dialog OK listener for an encrypted zip that asks the activity to extract the zip4j ZipFile to
 * the stored path with the typed password.
 */
package com.telretix.browser.download;

import android.content.DialogInterface;
import android.widget.EditText;

import net.lingala.zip4j.core.ZipFile;

class ZipPasswordConfirmListener implements DialogInterface.OnClickListener{

	final OpenFileActivity activity;
	final EditText input;
	final ZipFile zipFile;
	final String filePath;
	ZipPasswordConfirmListener(OpenFileActivity mactivity, EditText pwd, ZipFile zipfl, String path)
	{
		activity = mactivity;
		input = pwd;
		zipFile = zipfl;
		filePath = path;
	}
	
	public void onClick(DialogInterface arg0, int arg1) 
	{
		// The text is read on click, not at construction, so the password entered in the dialog is
		// the one used.
		String pwd = input.getText().toString();
		activity.extractZipWithPassword(zipFile, filePath, pwd);
	}
}
