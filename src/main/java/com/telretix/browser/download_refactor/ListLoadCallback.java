/*
 * Receives the loaded item list and hands it to the manager, first to updateList and then to
 * checkDownloads, in that order.
 */
package com.telretix.browser.download_refactor;

import com.telretix.browser.download_refactor.data.ListCallback;

import java.util.ArrayList;

class ListLoadCallback
        implements ListCallback
{
    final DownloadManager3 manager;

    ListLoadCallback(DownloadManager3 manager)
    {
        this.manager = manager;
    }

    @Override
    public void onItemsLoaded(ArrayList<DownloadItemInfo> items)
    {
        this.manager.updateList(items);
        this.manager.checkDownloads(items);
    }
}
