/*
 * Reports an index, a boolean flag and an integer value together.
 */
package com.telretix.browser.callback;

public interface IndexedToggleListener {
    void onSelectionChanged(int index, boolean flag, int value);
}
