/*
 * Pushes DownloadView.items into the adapter, updates the empty view, then tells the UI delegate
 * when one is set.
 */
package com.telretix.browser.download.download;

class RefreshTask implements Runnable {
    RefreshTask(DownloadView view) {
        this.view = view;
    }

    public void run() {
        view.downloadAdapter.updateData(view.items);
        view.updateEmptyState();
        if(view.uiDelegate != null)
            view.uiDelegate.onDownloadListChanged();
    }

    final DownloadView view;
}
