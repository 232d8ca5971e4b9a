package com.telretix.browser.network;

/**
 * Outcome of a request that only succeeds or fails (the statistics reports).
 */
public interface ResultCallback {
    void onResult(boolean success);
}
