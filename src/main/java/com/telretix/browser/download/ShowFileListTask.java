/*
 * Runnable that hands the list captured at construction to the activity's showFileList when it
 * runs.
 */
package com.telretix.browser.download;

import java.util.List;

class ShowFileListTask implements Runnable{

	final OpenFileActivity activity;
	final List list;
	
	ShowFileListTask(OpenFileActivity openFileActivity, List fileList)
	{
		activity = openFileActivity;
		list = fileList;
	}
	
	public void run() 
	{
		activity.showFileList(list);
	}
}
