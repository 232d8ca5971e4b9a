package com.telretix.browser.crashhandler;

import android.content.Context;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SafeAsyncTask;

/**
 * The dialog and callback may be null, and each is skipped when it is. The result is an integer
 * code.
 */
public class CrashUploadTask extends SafeAsyncTask<String, Void, Integer>
{

	private static final String reportUrl = AppConfig.dumpUrl + "?mp=android";

	private CommonDialog dialog;
	private CrashCallback callback;
	private boolean silent = false;

	private Context context;

	/**
	 * Runs with silent set to false.
	 */
	public CrashUploadTask(CommonDialog dialog, CrashCallback callback, Context context)
	{
		this(dialog, callback, context, false);
	}

	public CrashUploadTask(CommonDialog dialog, CrashCallback callback, Context context, boolean silent)
	{
		this.dialog = dialog;
		this.callback = callback;
		this.context = context;
		this.silent = silent;
	}

	@Override
	protected Integer doInBackground(String... params)
	{
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
		// The callback runs in finally, so it still fires when dismissing the dialog throws, even
		// though the catch returns.
		try
		{
			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
		catch (Exception e)
		{
			LogUtils.logException(e);
			return;
		}
		finally
		{
			if (callback != null)
			{
				callback.onCrashHandled();
			}
		}

	}

}
