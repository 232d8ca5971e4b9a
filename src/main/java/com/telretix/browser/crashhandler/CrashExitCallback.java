/*
 * Adapts CrashCallback so that a finished crash upload exits the app through its owning
 * CrashUploadActivity.
 */
package com.telretix.browser.crashhandler;

class CrashExitCallback implements CrashCallback
{
	final CrashUploadActivity activity;

	CrashExitCallback(CrashUploadActivity owner)
	{
		activity = owner;
	}

	@Override
	public void onCrashHandled()
	{
		activity.exitApp();
	}
}
