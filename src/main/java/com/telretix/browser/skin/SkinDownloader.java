/*
 * Downloads a skin file from the skin's URL to local storage on whatever thread runs it, then
 * passes success or failure to its callback. Both streams are closed before the callback runs.
 */
package com.telretix.browser.skin;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 皮肤下载器
 */
public class SkinDownloader implements Runnable {

	/** 下载成功或者失败的回调 */
	private DownloadCallback callback;

	/** 皮肤信息 */
	private SkinInfo skinInfo;

	/**
	 * 构造函数
	 * 
	 * @param skinInfo
	 *            皮肤信息
	 * @param callback
	 *            下载结果的回调
	 */
	public SkinDownloader(SkinInfo skinInfo, DownloadCallback callback) {
		this.skinInfo = skinInfo;
		this.callback = callback;
	}

	/**
	 * 下载皮肤文件
	 */
	@Override
	public void run() {
		boolean isLoaded = false;
		InputStream input = null;
		OutputStream output = null;

		try {
			URL url = new URL(skinInfo.getSkinPath());
			URLConnection connection = url.openConnection();
			// A connection attempt gives up after 10000 ms with an IOException, which ends as a
			// false result.
			connection.setConnectTimeout(10000);
			input = connection.getInputStream();

			byte[] buffer = new byte[4096];
			int len = 0;
			File file = new File(JuziApp.getInstance().getSkinPath(skinInfo.getId()));
			// When no file exists at the id's path, the download goes to the mapping id's path
			// instead; isSkinDownloaded checks both paths.
			if (file != null && !file.exists()) {
				file = new File(JuziApp.getInstance().getSkinPath(skinInfo.getMappingId()));
			}
			// Creates the skin directory, if needed, before the output stream opens.
			file.getParentFile().mkdirs();

			output = new FileOutputStream(file);
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}

			// Set only after the whole stream has been copied, so an IOException in the middle of
			// the copy reports false.
			isLoaded = true;
		} catch (MalformedURLException e) {
			LogUtils.logException(e);
		} catch (IOException e) {
			LogUtils.logException(e);
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				LogUtils.logException(e);
			}

			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				LogUtils.logException(e);
			}
		}

		callback.onResult(isLoaded);
	}

}
