/*
 * Delayed task posted by SearchHideListener that hides the search frame's quick-input view and
 * clears its shown flag, doing nothing when the flag is already false.
 */
package com.telretix.browser.view;

import android.view.View;

class HideSearchTask implements Runnable {
    final SearchHideListener listener;

    HideSearchTask(SearchHideListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.frame.quickInputShown) {
            listener.frame.quickInputView.setVisibility(View.GONE);
            listener.frame.quickInputShown = false;
        }
    }
}
