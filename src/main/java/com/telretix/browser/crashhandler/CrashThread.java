/*
 * Runs crash handling on its own thread: it collects info through the owner's context, then saves
 * the error and stores the returned file name in the static CrashHandler.crashFileName.
 */
package com.telretix.browser.crashhandler;

/**
 * 在独立线程中处理异常
 */
class CrashThread extends Thread
{
	final CrashHandler owner;
	final Throwable error;

	CrashThread(CrashHandler owner, Throwable error)
	{
		this.owner = owner;
		this.error = error;
	}

	@Override
	public void run()
	{
		this.owner.collectInfo(owner.context);
		CrashHandler.crashFileName = owner.saveCrashInfo(error);
	}
}
