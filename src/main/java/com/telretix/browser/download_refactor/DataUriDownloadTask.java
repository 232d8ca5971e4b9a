/*
 * Saves the payload of a base64 data URI as a file in the download directory, then registers it as
 * a finished download and asks for a media scan. run parses the URI and decodes the payload. It
 * then resolves a save directory through Base64DownloadStarter and refuses any target outside that
 * directory. Only then does it record the download, write the file and scan it, in that order. Any
 * exception is printed and ends the task, for example a URI with no ';', where substring gets an
 * end index of -1.
 */
package com.telretix.browser.download_refactor;

import android.text.TextUtils;
import android.util.Base64;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download_refactor.util.DownloadFileUtils;

import java.io.File;
import java.io.IOException;

final class DataUriDownloadTask implements Runnable {
	final String dataUri;
	final String fileName;
	final String mimeType;

	DataUriDownloadTask(String dataUri, String fileName, String mimeType) {
		this.dataUri = dataUri;
		this.fileName = fileName;
		this.mimeType = mimeType;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(dataUri)) {
			try {
				// media type sits between "data:" and ';', the payload follows ','
				int startIndex = dataUri.indexOf(";");
				String mimeType = dataUri.substring(5, startIndex);
				int startIndex2 = dataUri.indexOf(",");
				String data = dataUri.substring(startIndex2 + 1);
				byte[] bs = Base64.decode(data, Base64.DEFAULT);
				for (int i = 0; i < bs.length; i++) {
					if (bs[i] < 0)
						bs[i] += 256;
				}

				String fileFullDir = Base64DownloadStarter.resolveSaveDir(DownloadFileUtils.getDownloadDir(null), fileName);
				File file = new File(fileFullDir, fileName);
				// Stops without writing anything if the canonical target leaves the save
				// directory, for example when the file name contains "../".
				if (!isInsideDir(new File(fileFullDir == null ? "" : fileFullDir), file)) {
					return;
				}
				String fileFullName = file.getAbsolutePath();
				String downloadUrl = "http://base64/" + fileName;

				JuziApp.getInstance().getApplicationContext();
				Base64DownloadStarter.addCompletedDownload(downloadUrl, fileFullName, mimeType, this.mimeType, bs.length);
				Base64DownloadStarter.writeToFile(fileFullName, bs);
				DownloadUtil.scanMediaFile(fileFullName);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Appending the separator keeps a sibling such as "/dl2/a" from passing as inside the base
		// "/dl".
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
}
