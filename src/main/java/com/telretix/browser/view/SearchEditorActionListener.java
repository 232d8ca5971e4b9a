/*
 * Handles the keyboard's Go action in the search frame, choosing what to do from the search
 * button's current label. "search" builds a search URL from the typed keyword and then saves and
 * runs it. "cancel" warns that the field is empty and refocuses it. "go" hands off to
 * searchFromInput.
 */
package com.telretix.browser.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.UrlUtils;
import com.ixnovel.browser.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFrame searchFrame;

    SearchEditorActionListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            String buttonText = searchFrame.searchButton.getText().toString();
            if (buttonText.equals(searchFrame.getContext().getString(R.string.search))) {
                String keyword = searchFrame.editText.getText().toString();
                String desKeyword = UrlUtils.buildSearchUrl(keyword, JuziApp.getAppContext());
                SearchFrame.callSaveAndSearch(searchFrame, desKeyword, keyword);
            } else if (buttonText.equals(searchFrame.getContext().getString(R.string.cancel))) {
                CustomToast.getInstance().show(R.string.edittext_empty_tip);
                searchFrame.editText.requestFocus();
            } else if (buttonText.equals(searchFrame.getContext().getString(R.string.go))) {
                searchFrame.searchFromInput();
            }
            // Every Go action counts as handled, even when the label matches none of the three;
            // other actions return false.
            handled = true;
        }
        return handled;
    }
}
