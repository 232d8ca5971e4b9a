/*
 * Builds the download User-Agent once, when the class loads, from the OS release, the device model
 * and the build ID.
 */
package com.telretix.browser.download_refactor;

import android.os.Build;
import android.text.TextUtils;

public class UserAgent {
	 /**
     * The user agent used for downloads
     */
    public static final String USER_AGENT;

    static {
		final StringBuilder sb = new StringBuilder();
		final boolean isValidSdkRelease = !TextUtils.isEmpty(Build.VERSION.RELEASE);
		final boolean isValidBuildId = !TextUtils.isEmpty(Build.ID);
		final boolean isValidModel = !TextUtils.isEmpty(Build.MODEL) && "REL".equals(Build.VERSION.CODENAME);

		sb.append("AndroidDownloadManager");
		if (isValidSdkRelease) sb.append("/").append(Build.VERSION.RELEASE);
		sb.append(" (Linux; U; Android");
		if (isValidSdkRelease) sb.append(" ").append(Build.VERSION.RELEASE);

		// For example, release 9, model X1 and build ABC1 on a REL build give
		// "AndroidDownloadManager/9 (Linux; U; Android 9; X1 Build/ABC1)". With neither model nor
		// build ID, no semicolon is added.
		if (isValidModel || isValidBuildId) {
			sb.append(";");

			if (isValidModel) {
				sb.append(" ").append(Build.MODEL);
			}

			if (isValidBuildId) {
				sb.append(" Build/").append(Build.ID);
			}
		}

		sb.append(")");

		USER_AGENT = sb.toString();
	}
}
