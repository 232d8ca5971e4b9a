/*
 * Callbacks for a find toolbar: the search text changed, find was closed, and stepping to the next
 * or previous result.
 */
package com.telretix.browser.view;

public interface ToolbarActionListener {

    void onFindTextChanged(String text);

    void onFindClosed();

    void findNext();

    void findPrevious();
}
