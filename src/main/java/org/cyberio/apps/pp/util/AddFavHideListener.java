package org.cyberio.apps.pp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telretix.browser.utils.DisplayUtils;

import java.io.File;

/**
 * Helpers of the drawing engine.
 */
public class AddFavHideListener {

	public static int dpToPx(Context context, float dp) {
		return DisplayUtils.dpToPx(context, dp);
	}

	/**
	 * Tells the media scanner about a saved image, so it shows in the album.
	 */
	public static void onFileSaved(Context context, String fileName) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));
	}
}
