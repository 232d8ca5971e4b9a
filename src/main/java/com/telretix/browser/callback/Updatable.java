/*
 * Single no-argument hook for update notifications.
 */
package com.telretix.browser.callback;

public interface Updatable {
    void onUpdate();
}
