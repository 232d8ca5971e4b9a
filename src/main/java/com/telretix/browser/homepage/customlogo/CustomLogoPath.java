package com.telretix.browser.homepage.customlogo;

import android.graphics.Bitmap;

import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;

import java.io.File;

/**
 * Paths in the logo icon folder (LogoManager.getLogoDir()); icons are named after a site's host or
 * an md5.
 */
public class CustomLogoPath {

	public static String getDir() {
		return LogoManager.getLogoDir();
	}

	public static String getPath() {
		return getDir();
	}

	public static String getLogoDirPath() {
		return getDir();
	}

	public static String getPath(String fileName) {
		return getDir() + fileName;
	}

	/**
	 * Saves a drawn logo as drawPath unless that file exists; returns drawPath.
	 */
	public static String getPath(String tag, String drawPath, String initial, Bitmap bitmap) {
		File file = new File(drawPath);
		if (!file.exists()) {
			FileUtils.saveBitmap(bitmap, file.getParent() + File.separator, file.getName());
			LogUtils.logInfo(tag, initial + " -> " + drawPath);
		}
		return drawPath;
	}
}
