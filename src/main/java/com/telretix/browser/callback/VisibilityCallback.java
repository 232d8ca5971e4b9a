/*
 * Reports hide and show changes for an integer id with a done flag.
 */
package com.telretix.browser.callback;

public interface VisibilityCallback {
    void onHideChanged(int id, boolean done);

    void onShowChanged(int id, boolean done);
}
