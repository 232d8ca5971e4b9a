package com.telretix.browser.download;

/**
 * Told whether a download succeeded.
 */
public interface DownloadListener2 {
    void onDownloadResult(boolean isSuccess);
}
