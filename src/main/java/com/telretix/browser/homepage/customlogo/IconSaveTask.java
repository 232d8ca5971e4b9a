/*
 * Saves one recommend icon bitmap into CustomLogoPath's directory three times, and logs each file
 * name under the item's tag. The names come from the icon URL's host, the icon URL's MD5 and the
 * MD5 of the callback's catchUrl.
 */
package com.telretix.browser.homepage.customlogo;

import android.graphics.Bitmap;

import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SecurityUtil;
import com.telretix.browser.utils.UrlUtils;

/** 保存图片到文件  */
class IconSaveTask implements Runnable{

	final RecommendIconCallback parent;

	final Bitmap bitmap;

	IconSaveTask(RecommendIconCallback parent,Bitmap bitmap){
		this.parent =parent;
		this.bitmap =bitmap;
	}

	@Override
	public void run() {
		String catchDomain = UrlUtils.getHost(parent.iconUrl);
		FileUtils.saveBitmap(bitmap, CustomLogoPath.getDir(), catchDomain);
		LogUtils.logInfo(parent.item.tag, "saveBitmapToFile ~~~host~~~  " + catchDomain);

		String caatchIconUrl = SecurityUtil.getMD5(parent.iconUrl);
		FileUtils.saveBitmap(bitmap, CustomLogoPath.getDir(), caatchIconUrl);
		LogUtils.logInfo(parent.item.tag, "saveBitmapToFile ~~~md5~~~  " + caatchIconUrl);

		// The third name is derived from catchUrl rather than iconUrl. When the two URLs are
		// equal, this write targets the same file as the second one.
		String catchUrl = SecurityUtil.getMD5(parent.catchUrl);
		FileUtils.saveBitmap(bitmap, CustomLogoPath.getDir(), catchUrl);
		LogUtils.logInfo(parent.item.tag, "saveBitmapToFile ~~~md5~~~  " + catchUrl);
	}
}
