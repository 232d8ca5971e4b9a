/*
 * Dialog telling the user a file with the download's name already exists, offering to download
 * anyway or cancel. The middle and left buttons delegate to FileExistsRetryListener and
 * FileExistsCancelListener, which act on DownloadTaskManager.
 */
package com.telretix.browser.download_refactor.dialog;

import android.os.Bundle;

import com.telretix.browser.common.ui.CommonDialogActivity;
import com.ixnovel.browser.R;

public class DownloadFileExistsDialog extends CommonDialogActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			setTitle(R.string.tips);
			setContentTextRes(R.string.download_file_name_exists);
			setButtonText(R.id.common_btn_middle, R.string.download);
		}

		setMiddleButtonListener(new FileExistsRetryListener(this));
		setLeftButtonListener(new FileExistsCancelListener(this));
	}

}
