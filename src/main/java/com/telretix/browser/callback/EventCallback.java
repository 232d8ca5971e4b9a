/*
 * Receives an integer event code with a message and a title.
 */
package com.telretix.browser.callback;

public interface EventCallback {
    void onEvent(int event, String message, String title);
}
