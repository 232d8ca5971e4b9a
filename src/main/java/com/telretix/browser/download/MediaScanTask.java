/*
 * Runnable whose only action is to show the stored path as a toast through the shared CustomToast
 * instance.
 */
package com.telretix.browser.download;

import com.telretix.browser.utils.CustomToast;

class MediaScanTask implements Runnable {

	final OpenFileActivity activity;
	final String path;
	
	MediaScanTask(OpenFileActivity openFileActivity, String mpath)
	{
		activity = openFileActivity;
		path = mpath;
	}
	
	public void run() 
	{
		CustomToast.getInstance().show(path);
	}
}
