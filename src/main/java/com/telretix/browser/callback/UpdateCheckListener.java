package com.telretix.browser.callback;

/**
 * Result of a manual update check.
 */
public interface UpdateCheckListener {
    void onLatestVersion();

    void onCheckFailed();
}
