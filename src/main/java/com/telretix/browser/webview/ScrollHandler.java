/*
 * Runs the owner's two polling loops: message 1000 rechecks scrollY every 10 ms after a touch
 * lifts until it stops changing, then calls onPageError; message 1001 repeats every 200 ms and
 * calls onPageReset while the page is at the top.
 */
package com.telretix.browser.webview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ScrollHandler extends Handler {
    final WebViewController owner;

    ScrollHandler(WebViewController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // Once the view is gone or destroyed, nothing is re-sent, so both loops end.
        if (this.owner.webView != null && !this.owner.destroyed) {
            if (message.what == 1000) {
                int scrollY = this.owner.webView.getScrollY();
                if (this.owner.lastScrollY != scrollY) {
                    this.owner.lastScrollY = scrollY;
                    this.owner.scrollHandler.sendMessageDelayed(this.owner.scrollHandler.obtainMessage(1000), 10L);
                } else {
                    this.owner.scrollStateListener.onPageError();
                }
            } else if (message.what == 1001) {
                if (this.owner.webView.getScrollY() == 0) {
                    this.owner.scrollStateListener.onPageReset();
                }

                this.owner.scrollHandler.sendMessageDelayed(this.owner.scrollHandler.obtainMessage(1001), 200L);
            }
        }

    }
}
