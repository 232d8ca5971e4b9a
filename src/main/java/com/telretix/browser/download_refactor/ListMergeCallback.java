/*
 * Pairs the url list captured at construction with the item list that a ListCallback load later
 * delivers, so both reach the manager in one call.
 */
package com.telretix.browser.download_refactor;

import com.telretix.browser.download_refactor.data.ListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the loaded items and the urls from construction to resumeWaitingByUrl.
 */
class ListMergeCallback
        implements ListCallback
{
    final DownloadManager3 manager;
    final List urls;

    ListMergeCallback(DownloadManager3 manager, List urls)
    {
        this.manager = manager;
        this.urls = urls;
    }

    @Override
    public void onItemsLoaded(ArrayList<DownloadItemInfo> items)
    {
        this.manager.resumeWaitingByUrl(items, this.urls);
    }
}
