/*
 * Text watcher for the find field. After every change it clears the match counter back to its
 * normal colour and passes the new text to the controller. It shows the counter, clear button and
 * prev/next controls only while the text is non-empty.
 */
package com.telretix.browser.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixnovel.browser.R;

class SearchTextWatcher2 implements TextWatcher {

    final SearchPage page;

    SearchTextWatcher2(SearchPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        page.resultText.setTextColor(page.activity.getResources().getColor(R.color.black54));
        // The counter is cleared before the controller call, so a count the controller reports
        // during that call is not overwritten.
        page.resultText.setText("");

        page.controller.onFindTextChanged(s.toString());
        page.resultText.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        page.clearText.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
        page.controlLayout.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
    }
}
