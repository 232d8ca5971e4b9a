/*
 * Detects the end of scrolling on an ObservableScrollView by polling its scroll position every 20
 * ms and calling onHide on its callbacks once the position stops changing.
 */
package com.telretix.browser.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final ObservableScrollView scrollView;

    ScrollHandler(ObservableScrollView scrollView) {
        super();
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what holds the earlier scrollY. E.g. a message of 400 while scrollY is still 400 fires
        // onHide; a scrollY of 420 re-posts a message with 420.
        if (msg.what == scrollView.getScrollY()) {
            if (scrollView.callbacks != null) {
                scrollView.callbacks.onHide();
            }
        } else {
            scrollView.scrollHandler.sendMessageDelayed(
                    scrollView.scrollHandler.obtainMessage(scrollView.getScrollY()), 20);
        }
    }
}
