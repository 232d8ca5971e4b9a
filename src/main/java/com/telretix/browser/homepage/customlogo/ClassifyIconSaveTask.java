/*
 * Writes one downloaded classify icon into CustomLogoPath's directory twice: once named by the
 * page URL's host, and once by the MD5 of the whole URL.
 */
package com.telretix.browser.homepage.customlogo;

import com.android.volley.toolbox.ImageLoader;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.SecurityUtil;
import com.telretix.browser.utils.UrlUtils;

/** 保存图标到本地  */
class ClassifyIconSaveTask implements Runnable{

	final ClassifyIconCallback parent;

	final ImageLoader.ImageContainer response;

	ClassifyIconSaveTask(ClassifyIconCallback parent,ImageLoader.ImageContainer response){
		this.parent =parent;
		this.response =response;
	}

	@Override
	public void run() {
		// Both files hold the same bitmap; only the file name differs.
		String catchDomain = UrlUtils.getHost(parent.url);
		FileUtils.saveBitmap(response.getBitmap(), CustomLogoPath.getDir(), catchDomain);
		String catchUrl = SecurityUtil.getMD5(parent.url);
		FileUtils.saveBitmap(response.getBitmap(), CustomLogoPath.getDir(), catchUrl);
	}
}
