/*
 * Runnable that reloads the activity's archive listing, reading archiveFile and reloadParam when
 * it runs rather than when it is built.
 */
package com.telretix.browser.download;

class ReloadListTask implements Runnable {

	final OpenFileActivity activity;
	
	ReloadListTask(OpenFileActivity openFileActivity)
	{
		activity = openFileActivity;
	}
	
	public void run() 
	{
		activity.loadFileList(activity.archiveFile, activity.reloadParam);
	}
}
