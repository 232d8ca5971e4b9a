package com.telretix.browser.download_refactor.listener;

/**
 * Told by the download list after it has shown new data.
 */
public interface DownloadUIDelegate {
    void onDownloadListChanged();
}
