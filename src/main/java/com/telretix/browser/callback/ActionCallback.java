/*
 * Lifecycle hooks for start, stop, pause and resume, plus an enabled check.
 */
package com.telretix.browser.callback;

public interface ActionCallback {
    void onStart();

    void onStop();

    void onPause();

    void onResume();

    boolean isEnabled();
}
