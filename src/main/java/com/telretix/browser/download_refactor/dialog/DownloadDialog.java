/*
 * Dialog-styled activity that confirms the file name for a download already prepared in
 * DownloadTaskManager, then starts or cancels it. Intent extras supply the proposed name, an
 * optional custom folder and the size. DownloadNameSelector, posted after the name is set, stores
 * the extension in this object's package-visible field. Confirming checks and finalises the name,
 * passes it to the task manager before start(), and closes; cancelling cancels the pending task.
 */
package com.telretix.browser.download_refactor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.telretix.browser.download_refactor.DownloadTaskManager;
import com.telretix.browser.download_refactor.util.DownloadFileUtils;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.FileUtils;
import com.ixnovel.browser.R;

public class DownloadDialog extends Activity implements View.OnClickListener {

	private String customFolder;
	String extension;
	EditText nameEdit;
	private TextView sizeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download);

		initViews();
		loadIntentData();
		bindButtons();
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.et_name);
		sizeView = (TextView) findViewById(R.id.tv_size);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			String fileName = intent.getStringExtra("filename");
			customFolder = intent.getStringExtra("customFolder");
			long contentLength = intent.getLongExtra("contentLength", 0);
			if (!TextUtils.isEmpty(fileName)) {
				nameEdit.setText(fileName);
				// select file name without extension
				nameEdit.post(new DownloadNameSelector(this, fileName));

				// set file size
				if (contentLength > 0) {
					sizeView.setText(FileUtils.formatSize(contentLength));
				} else {
					sizeView.setText(R.string.size_unknown);
				}
			}
		}
	}

	private void bindButtons() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String name = nameEdit.getText().toString();
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.replace(" ", ""))) {
				// file names longer than 120 characters are cut
				if (name.length() > 120) {
					name = name.substring(0, 119);
					nameEdit.setText(name);
				}

				if (!TextUtils.isEmpty(extension) && !name.endsWith(extension)) {
					name = name + extension;
				}
				// After the extension is appended, a last dot at index 0 (for example ".mp4")
				// means no base name was given.
				if (name.lastIndexOf(".") == 0) {
					CustomToast.getInstance().show(R.string.empty_file_name, 3000);
					break;
				}

				// A name already taken, as DownloadFileUtils reports for customFolder, keeps the
				// dialog open so the user can rename.
				if (DownloadFileUtils.fileExists(name, customFolder)) {
					CustomToast.getInstance().show(R.string.download_file_name_exists,
							3000);
					break;
				}

				// Without a task manager instance there is nothing to start, so the user sees an
				// error and the dialog closes.
				if (DownloadTaskManager.getInstance() == null) {
					CustomToast.getInstance().show(R.string.download_error);
					finish();
					overridePendingTransition(0, android.R.anim.fade_out);
					break;
				}
				// The file name is set on the manager before start() so the task uses the
				// confirmed name.
				DownloadTaskManager.getInstance().setAutoStart(false);
				DownloadTaskManager.getInstance().setFileName(name);
				DownloadTaskManager.getInstance().start();
				CustomToast.getInstance().showWithClick(R.string.download_start, new DownloadDialogOpener(this));
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			} else {
				CustomToast.getInstance().show(R.string.empty_file_name, 3000);
			}
			break;

		case R.id.btn_cancel:
			if (DownloadTaskManager.getInstance() != null) {
				DownloadTaskManager.getInstance().cancel();
			}
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

}
