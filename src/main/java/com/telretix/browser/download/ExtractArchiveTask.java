/*
 * Runnable that extracts the activity's current archive into the given path, choosing by the
 * activity's fileType compared case-insensitively. Zip output is then shown, rar gets no follow-up
 * call here, and any other type does nothing.
 */
package com.telretix.browser.download;

class ExtractArchiveTask implements Runnable {

	final OpenFileActivity activity;
	final String path;
	ExtractArchiveTask(OpenFileActivity mactivity, String filePath)
	{
		activity = mactivity;
		path = filePath;
	}
	
	public void run() 
	{
		if ((activity.fileType != null) && (activity.fileType.equalsIgnoreCase("zip")))
		{
			activity.extractZip(activity.archiveFile, path);
			activity.showExtracted(activity.archiveFile);
		}
		else if ((activity.fileType != null) && (activity.fileType.equalsIgnoreCase("rar")))
		{
			activity.extractRar(activity.archiveFile, path);
		}
	}
}
