/*
 * Shows a finish or error toast for one download result, then has the preview activity refresh its
 * action button, which was left disabled as downloading. The button's new label comes from whether
 * the skin file now exists.
 */
package com.telretix.browser.skin;

import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

class DownloadToastTask implements Runnable {

    final DownloadResultCallback callback;
    final boolean success;

    DownloadToastTask(DownloadResultCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            CustomToast.getInstance().show(R.string.download_finish);
        } else {
            CustomToast.getInstance().show(R.string.download_error);
        }
        callback.activity.updateButton();
    }
}
