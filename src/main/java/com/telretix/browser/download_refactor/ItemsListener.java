/*
 * Forwards the list loaded by loadDownloads, which arrives on worker handler 3, to the observer
 * through updateList.
 */
package com.telretix.browser.download_refactor;

import com.telretix.browser.download_refactor.data.ListCallback;

import java.util.ArrayList;

class ItemsListener implements ListCallback {
    final DownloadManager3 owner;

    ItemsListener(DownloadManager3 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemsLoaded(ArrayList<DownloadItemInfo> items) {
        owner.assertWorkerThread();
        owner.updateList(items);
    }
}
