/*
 * Hands the feedback result from the calling thread to the UI thread by posting a
 * FeedBackResultTask.
 */
package com.telretix.browser.setting;

import com.telretix.browser.manager.ThreadManager;

class FeedBackCallback implements FeedBackListener {
    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        ThreadManager.runOnUiThread(new FeedBackResultTask(this, result));
    }
}
