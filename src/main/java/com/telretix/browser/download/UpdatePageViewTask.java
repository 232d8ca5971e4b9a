/*
 * Runnable that updates page navigation. It hides the previous control on the first page (position
 * below 1), hides the next control when lastPosition equals the activity's maxPosition, and sets
 * the label from pageText. It only hides the controls and never shows them again.
 */
package com.telretix.browser.download;

import android.view.View;

class UpdatePageViewTask implements Runnable {

	final OpenFileActivity activity;
	final int position;
	final int lastPosition;
	
	UpdatePageViewTask(OpenFileActivity openFileActivity, int pos, int lastPos)
	{
		activity = openFileActivity;
		position = pos;
		lastPosition = lastPos;
	}

	public void run() 
	{
		if (position < 1)
		{
			activity.prevView.setVisibility(View.INVISIBLE);
		}
		
		if (lastPosition == activity.maxPosition)
		{
			activity.nextView.setVisibility(View.INVISIBLE);
		}
		
		activity.pageLabel.setText(activity.pageText);
	}
}
