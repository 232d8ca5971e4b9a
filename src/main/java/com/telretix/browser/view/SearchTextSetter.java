/*
 * Puts a query into the frame's edit text and moves the cursor to its end, so further typing
 * appends to it.
 */
package com.telretix.browser.view;

import com.telretix.business.search.HistoryRemover;

class SearchTextSetter implements HistoryRemover {
    final SearchFrame frame;

    SearchTextSetter(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void applyText(String query) {
        frame.editText.setText(query);
        frame.editText.setSelection(query.length());
    }
}
