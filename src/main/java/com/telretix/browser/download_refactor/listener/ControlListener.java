package com.telretix.browser.download_refactor.listener;

/**
 * Store of a download's status: DownloadInfo hands every status change to it.
 */
public interface ControlListener {
    void updateControl(long downId, int status);
}
