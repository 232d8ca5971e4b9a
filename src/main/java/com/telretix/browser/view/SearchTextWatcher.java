/*
 * Keeps the search frame in step with the text after each edit. Text that UrlUtils.isUrl accepts
 * turns the button into go. Other non-empty text turns it into search and runs a suggestion
 * search. Empty text clears the results, shows cancel and returns to the history page. Every
 * branch leaves the frame's visible flag false.
 */
package com.telretix.browser.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telretix.browser.utils.UrlUtils;
import com.ixnovel.browser.R;

class SearchTextWatcher implements TextWatcher {
    final SearchFrame frame;

    SearchTextWatcher(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (UrlUtils.isUrl(s.toString())) {// 是网址
            frame.searchButton.setText(frame.getContext().getString(R.string.go));
            frame.clearButton.setVisibility(View.VISIBLE);
            // Here a set visible flag is consumed by showing the history page instead of
            // searching. The first url edit after the flag is set therefore runs no suggestion
            // search and leaves searchKey unchanged.
            if (frame.visible) {
                frame.visible = false;
                frame.showHistoryPage();
            } else {
                frame.searchResultView.search(s.toString(), false);
                frame.searchKey = s.toString();
            }
        } else {

            if (s.toString().length() > 0) {
                if (frame.visible) {
                    frame.visible = false;
                }
                frame.searchButton.setText(frame.getContext().getString(R.string.search));
                frame.searchKey = s.toString();
                frame.searchResultView.search(s.toString(), false);
                frame.clearButton.setVisibility(View.VISIBLE);
            } else {
                // Empty text also hides the clear button, since there is nothing left to clear.
                if (frame.visible) {
                    frame.visible = false;
                }
                frame.searchResultView.clear();
                frame.searchButton.setText(frame.getContext().getString(R.string.cancel));
                frame.showHistoryPage();
                frame.clearButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
