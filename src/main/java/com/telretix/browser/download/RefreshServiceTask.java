/*
 * Runnable that only calls FileUtils.refresh, which lets the refresh run on whichever thread runs
 * the task.
 */
package com.telretix.browser.download;

import com.telretix.browser.utils.FileUtils;

class RefreshServiceTask implements Runnable{

	final DownloadService service;
	
	RefreshServiceTask(DownloadService downloadService) 
	{
		service = downloadService;
	}

	public void run() 
	{
		FileUtils.refresh();
	}
}
