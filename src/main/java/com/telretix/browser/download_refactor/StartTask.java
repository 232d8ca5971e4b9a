/*
 * Worker task posted by initialize; it runs reloadAll.
 */
package com.telretix.browser.download_refactor;

class StartTask implements Runnable {
    final DownloadManager3 owner;

    StartTask(DownloadManager3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reloadAll();
    }
}
