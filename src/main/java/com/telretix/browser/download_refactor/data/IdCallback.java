package com.telretix.browser.download_refactor.data;

/**
 * Gets the id of a row that was written.
 */
public interface IdCallback {
    void onInserted(long id);
}
