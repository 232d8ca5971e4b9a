/*
 * Receives a stream URL together with an integer status code.
 */
package com.telretix.browser.callback;

public interface EntryCallback {
    void onEntry(String streamUrl, int status);
}
