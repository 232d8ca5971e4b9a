/*
 * Reports each change of the editing state as a single boolean.
 */
package com.telretix.browser.callback;

public interface HistoryActionListener {
    void onEditStateChanged(boolean isEditing);
}
