package com.telretix.browser.download_refactor.listener;

/**
 * Receives the throttled byte progress of a running download.
 */
public interface StatusListener {
    void onProgress(long downloadId, long bytes, long total, long speed);
}
