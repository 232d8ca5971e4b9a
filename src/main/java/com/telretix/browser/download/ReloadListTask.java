package com.telretix.browser.download;

/**
 * Reads archiveFile and reloadParam when run, not when the task is created.
 */
class ReloadListTask implements Runnable {

	final OpenFileActivity activity;
	
	ReloadListTask(OpenFileActivity openFileActivity)
	{
		activity = openFileActivity;
	}
	
	public void run() 
	{
		OpenFileActivity.access$1600(activity, activity.archiveFile, activity.reloadParam);
	}
}
