package com.telretix.browser.download_refactor.data;

import com.telretix.browser.download_refactor.DownloadItemInfo;

import java.util.ArrayList;

/**
 * Gets the download rows, read as items.
 */
public interface ListCallback {
    void onItemsLoaded(ArrayList<DownloadItemInfo> items);
}
