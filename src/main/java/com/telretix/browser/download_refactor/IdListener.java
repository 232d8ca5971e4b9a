/*
 * Receives the id of a newly inserted row, checks that it is on the main thread and starts that
 * download through restartDownload.
 */
package com.telretix.browser.download_refactor;

import com.telretix.browser.download_refactor.data.IdCallback;

class IdListener implements IdCallback {
    final DownloadManager3 owner;

    IdListener(DownloadManager3 owner) {
        this.owner = owner;
    }

    @Override
    public void onInserted(long id) {
        owner.assertMainThread();
        owner.restartDownload(id);
    }
}
