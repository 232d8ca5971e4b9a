/*
 * Shows the crash prompt and drives the upload flow. launch passes the saved report's file name in
 * an extra, and onCreate reads it back into fileName before opening a confirm dialog. The dialog's
 * negative button exits. Its positive button opens the uploading dialog and starts a
 * CrashUploadTask. The task's callback and the uploading dialog's button both end in exitApp,
 * which finishes the activity and kills the process.
 */
package com.telretix.browser.crashhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telretix.browser.base.BaseActivity;
import com.telretix.browser.common.ui.CommonDialog;
import com.ixnovel.browser.R;

/**
 * 上传异常的页面
 */
public class CrashUploadActivity extends BaseActivity
{
	String fileName;

	CrashCallback callback = new CrashExitCallback(this);

	CommonDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fileName = getIntent().getStringExtra("CrashUploadActivity.fileName");
		setTitle(R.string.app_name);
		setContentView(R.layout.activity_crash_upload);
		setupPrompt();
	}

	public static void launch(Context context, String fileName)
	{
		Intent i = new Intent(context, CrashUploadActivity.class);
		// NEW_TASK is required when the context passed in is not an Activity, such as an
		// application context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("CrashUploadActivity.fileName", fileName);
		context.startActivity(i);
	}

	private void setupPrompt()
	{
		showConfirmDialog();
	}

	final void exitApp()
	{
		finish();
		System.exit(0);
	}

	private void showConfirmDialog()
	{
		CommonDialog confirmDialog = new CommonDialog(this, getString(R.string.app_name), getString(R.string.app_crash_upload_tip));
		confirmDialog.setNegativeListener(new ExitClickListener(this, confirmDialog));
		confirmDialog.setPositiveListener(new UploadClickListener(this, confirmDialog));
		confirmDialog.show();
	}

	final void showUploadingDialog()
	{
		progressDialog = new CommonDialog(this, getString(R.string.app_name), getString(R.string.app_crash_uploading));
		// The dialog is kept in a field because UploadClickListener reads it right after this
		// call, and UploadDismissListener dismisses it.
		progressDialog.setButtonVisible(R.id.common_btn_middle, false);
		progressDialog.setNegativeListener(new UploadDismissListener(this));
		progressDialog.show();
	}
}
