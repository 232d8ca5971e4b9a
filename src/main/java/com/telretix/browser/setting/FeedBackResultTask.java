/*
 * Shows the feedback outcome on the UI thread. "error" gives a check-network toast. Any other
 * result, even an empty one, counts as success: it shows a toast and closes the activity unless
 * its finished flag is set.
 */
package com.telretix.browser.setting;

import android.text.TextUtils;

import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

class FeedBackResultTask implements Runnable {
    final FeedBackCallback owner;
    final String result;

    FeedBackResultTask(FeedBackCallback owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // 提交后返回主线程刷新UI
        if (owner.activity != null) {
            if (TextUtils.equals("error", result)) {
                CustomToast.getInstance().show(R.string.feedback_check_network);
            } else {
                CustomToast.getInstance().show(R.string.feedback_ok);
                if (!owner.activity.finished) {
                    owner.activity.finish();
                }
            }
        }
    }
}
