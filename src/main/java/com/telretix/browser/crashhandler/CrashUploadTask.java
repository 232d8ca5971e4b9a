/*
 * Uploads one saved crash report and then hands control back to the caller. doInBackground streams
 * the report file as a POST body to the report URL and returns the HTTP status. onPostExecute then
 * dismisses the given dialog and invokes the callback.
 */
package com.telretix.browser.crashhandler;

import android.content.Context;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SafeAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CrashUploadTask extends SafeAsyncTask<String, Void, Integer>
{

	/**
	 * Built once when the class loads, by appending the platform query to AppConfig.dumpUrl.
	 */
	private static final String reportUrl = AppConfig.dumpUrl + "?mp=android";

	private CommonDialog dialog;
	private CrashCallback callback;
	private boolean silent = false;

	private Context context;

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

	/**
	 * Posts the saved report named by params[0] as the request body. The report is deleted once
	 * the server has taken it. Returns the HTTP status, or 0 when the request failed.
	 */
	@Override
	protected Integer doInBackground(String... params)
	{
		File report = new File(CrashHandler.getCrashDir(context), String.valueOf(params[0]));
		int code = 0;
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
			// Output must be enabled before getOutputStream is called, or no request body can be
			// written.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			InputStream in = new FileInputStream(report);
			OutputStream out = connection.getOutputStream();
			// Copies in 4096-byte chunks, so a 10,000-byte report goes out as 4096, 4096 and 1808
			// bytes.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
			in.close();
			// Closing the output finishes the body before getResponseCode sends the request and
			// waits for the reply.
			out.close();
			code = connection.getResponseCode();
			connection.disconnect();
			// Only status 200 removes the file; any other status, or 0 after an IOException, keeps
			// it on disk.
			if (code == HttpURLConnection.HTTP_OK)
			{
				report.delete();
			}
		}
		catch (IOException e)
		{
			LogUtils.logException(e);
		}
		return code;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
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
			// This runs whether or not dismiss threw, even after the return in the catch, so a
			// non-null callback fires on every path; with CrashExitCallback that ends the process.
			if (callback != null)
			{
				callback.onCrashHandled();
			}
		}

	}

}
