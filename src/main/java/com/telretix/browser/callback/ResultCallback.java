/*
 * Delivers one string response; the http classes pass null on failure.
 */
package com.telretix.browser.callback;

public interface ResultCallback {
    void onResult(String response);
}
