/*
 * Dialog-styled activity that lets the user confirm or edit the file name for an image held as
 * base64 data, then hands it to Base64DownloadStarter. Intent extras fill the name and size views.
 * A posted Base64ImgNameSelector then reads fileName and writes extension back into this object,
 * which is why both fields are package-visible. On confirm, the name is checked, its extension
 * restored and its target looked up in the download directory; only then does the download start
 * and the activity close.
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

import com.telretix.browser.download_refactor.Base64DownloadStarter;
import com.telretix.browser.download_refactor.util.DownloadFileUtils;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.FileUtils;
import com.ixnovel.browser.R;

import java.io.File;

public class DownloadBase64ImgDialog extends Activity implements View.OnClickListener{
	String fileName;
	private String mimeType;
	private String referer;
	String extension;
	EditText nameEdit;
	private TextView sizeView;
	private String imgData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download);
		
		findViews();
		
		loadIntentData();
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	
	private void findViews() {
		nameEdit = (EditText) findViewById(R.id.et_name);
		sizeView = (TextView) findViewById(R.id.tv_size);
	}
	
	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			fileName = intent.getStringExtra("filename");
			imgData = intent.getStringExtra("imgData");
			mimeType = intent.getStringExtra("mimeType");
			referer = intent.getStringExtra("referer");

			long contentLength = intent.getLongExtra("contentLength", 0);
			if (!TextUtils.isEmpty(fileName)) {
				nameEdit.setText(fileName);
				// select file name without extension
				nameEdit.post(new Base64ImgNameSelector(this));

				if (contentLength > 0) {
					sizeView.setText(FileUtils.formatSize(contentLength));
				} else {
					sizeView.setText(R.string.size_unknown);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String name = nameEdit.getText().toString();
			// Rejects names that are empty or made only of spaces, such as "   ".
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.replace(" ", ""))) {
				// Names over 50 characters are cut to 50. A 60-character "photo...png" loses its
				// ".png" here, the extension step below appends it again, and the result is 54
				// characters.
				if (name.length() > 50) {
					name = name.substring(0, 50);
				}

				if (!TextUtils.isEmpty(extension) && !name.endsWith(extension)) {
					name = name + extension;
				}
				// A name whose last dot is its first character, such as ".png" left after the user
				// clears the base name, counts as empty.
				if (name.lastIndexOf(".") == 0) {
					CustomToast.getInstance().show(R.string.empty_file_name, 3000);
					break;
				}
				
				// Only the default download directory is checked for a file with the same name; a
				// match stops the download and keeps the dialog open for renaming.
				String path = DownloadFileUtils.getDownloadDir(null);
				File file = new File(path, name);
				if (file != null && file.exists()) {
					CustomToast.getInstance().show(R.string.download_file_name_exists, 3000);
					break;
				}
				Base64DownloadStarter.start(imgData, name, mimeType, referer);
				CustomToast.getInstance().showWithClick(R.string.download_start, new Base64ImgDownloadsOpener(this));
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			} else {
				CustomToast.getInstance().show(R.string.empty_file_name, 3000);
			}
			break;

		case R.id.btn_cancel:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

}
