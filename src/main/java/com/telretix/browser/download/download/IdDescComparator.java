/*
 * Orders DownloadItemInfo by mId from largest to smallest by swapping the operands of
 * Long.compareTo, so ids 3, 7, 5 sort as 7, 5, 3.
 */
package com.telretix.browser.download.download;

import com.telretix.browser.download_refactor.DownloadItemInfo;

import java.util.Comparator;

class IdDescComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareById((DownloadItemInfo) lhs, (DownloadItemInfo) rhs);
	}

	public int compareById(DownloadItemInfo left, DownloadItemInfo right) {
		return (new Long(right.mId)).compareTo(new Long(left.mId));
	}

	IdDescComparator(DownloadView view) {
		this.view = view;
	}

	final DownloadView view;
}
