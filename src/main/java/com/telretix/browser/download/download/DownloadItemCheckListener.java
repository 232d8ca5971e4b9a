/*
 * Copies each checkbox change into the row's DownloadItemInfo, logs it, and, when the row sits in
 * DownloadActivity, asks the activity to refresh its checked state. It reads item.itemInfo, so the
 * row must have been bound by updateView before the box can change.
 */
package com.telretix.browser.download.download;

import android.view.View;

import com.telretix.browser.common.ui.OnCheckChangedListener;
import com.telretix.browser.download.DownloadActivity;
import com.telretix.browser.utils.LogUtils;

class DownloadItemCheckListener implements OnCheckChangedListener {
    DownloadItemCheckListener(DownloadItem item) {
        this.item = item;
    }

    public void onCheckChanged(View view, boolean flag)
    {
        item.itemInfo.isChecked = flag;
        LogUtils.logDebug("DownloadingItem", (new StringBuilder()).append("isChecked == ").append(flag).toString());
        if(item.getContext() instanceof DownloadActivity)
            ((DownloadActivity)item.getContext()).updateCheckedState();
    }

    final DownloadItem item;
}
