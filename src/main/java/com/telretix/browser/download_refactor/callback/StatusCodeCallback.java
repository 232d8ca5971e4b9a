package com.telretix.browser.download_refactor.callback;

/**
 * Result of a status write: whether a row was changed, its id and the status written.
 */
public interface StatusCodeCallback {
    void onResult(boolean success, long id, int status);
}
