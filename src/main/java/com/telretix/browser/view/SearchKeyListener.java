/*
 * Key listener for the find field that hides the soft keyboard on Enter; it returns false, so the
 * field still receives the key.
 */
package com.telretix.browser.view;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {

    final SearchPage page;

    SearchKeyListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            this.page.hideKeyboard();
        }

        return false;
    }
}
