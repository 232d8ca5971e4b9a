/*
 * Records a download that has already finished: its content values set status 200 and make current
 * bytes equal total bytes.
 */
package com.telretix.browser.download_refactor;

import android.content.ContentValues;

public class CompletedDownloadRequest extends DownloadRequest2{
	
	long totalBytes;
	
	public CompletedDownloadRequest(String url, String path,
			String mimeType, long totalBytes, String referer) {
		super(url);
		
		assert totalBytes > 0;
		this.totalBytes = totalBytes;
		setDestinationPath(path);
		setReferer(referer);
		setMimeType(mimeType);
	}
	
	@Override
	ContentValues toContentValues() {
		ContentValues values = super.toContentValues();
		// These puts run after the base class's, so 200 replaces any status 194 the base class
		// wrote for a request that was not set to start immediately.
		values.put("status", 200);
        values.put("viruscheck", 0);
        values.put("total_bytes", totalBytes);
        values.put("current_bytes", totalBytes);
        return values;
	}

}
