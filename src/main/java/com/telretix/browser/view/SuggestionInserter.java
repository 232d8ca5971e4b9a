/*
 * Inserts a chosen keyword into the frame's edit text at the cursor, first deleting any selected
 * text.
 */
package com.telretix.browser.view;

import android.text.Editable;

import com.telretix.business.search.view.SearchTextListener;

class SuggestionInserter implements SearchTextListener {
    final SearchFrame frame;

    SuggestionInserter(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void onKeyword(String keyword) {
        Editable edit = frame.editText.getText();
        int start = frame.editText.getSelectionStart();
        int end = frame.editText.getSelectionEnd();
        if (end - start != 0) {
            edit.delete(start, end);
        }
        if (keyword.startsWith(".") && start > 0 && edit.charAt(start - 1) == '.') {
            keyword = keyword.substring(1);
        }
        edit.insert(start, keyword);
    }
}
