package com.telretix.browser.crashhandler;

/**
 * Callback that user can handle.
 */
public interface CrashCallback
{
	/**
	 * Called when the upload task finishes, even if closing its dialog failed.
	 */
	public void onCrashHandled();
}
