/*
 * Deferred task that sets MultiWindowView's browserView to GONE. The isHidden check happens when
 * the task runs, not when it is posted, so a later change to that flag still cancels the hide.
 */
package com.telretix.browser.view;

import android.view.View;

import com.telretix.browser.utils.LogUtils;

class HideBrowserRunnable implements Runnable {
    final MultiWindowView view;

    HideBrowserRunnable(MultiWindowView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.isHidden) {
            LogUtils.logInfo("MultiWindowView", "mBrowserView.setVisibility(View.GONE)");
            view.browserView.setVisibility(View.GONE);
        }
    }
}
