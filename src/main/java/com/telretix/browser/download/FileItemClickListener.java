/*
 * Handles a tap in an archive's listing by building the path of the tapped entry inside the
 * extraction folder and handing that file to the opener.
 */
package com.telretix.browser.download;

import android.view.View;
import android.widget.AdapterView;

import com.telretix.browser.utils.FileOpenUtils;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.util.List;

class FileItemClickListener implements AdapterView.OnItemClickListener {
		
		final OpenFileActivity activity;
		final List fileNames;
		
		FileItemClickListener(OpenFileActivity openFileActivity, List list)
		{
			activity = openFileActivity;
			fileNames = list;
		}

		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			
			LogUtils.logInfo("OpenFileActivity", (String)fileNames.get(pos));
			// The path is outputDir/currentDir/name; for example, output dir /x, currentDir a and
			// name b.txt give /x/a/b.txt. pos must index fileNames, whose elements are cast to
			// String.
			String targetFile = activity.getOutputDir(activity.archiveFile) + File.separator + activity.currentDir + File.separator + (String)fileNames.get(pos);
			LogUtils.logInfo("OpenFileActivity", targetFile);
			File file = new File(targetFile);
			FileOpenUtils.openFile(file, activity);
		}
		
	}
