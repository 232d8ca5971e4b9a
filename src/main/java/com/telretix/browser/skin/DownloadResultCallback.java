/*
 * Receives a skin download result on the download thread and hands it, with the preview activity,
 * to a DownloadToastTask posted through ThreadManager.runOnMainThread.
 */
package com.telretix.browser.skin;

import com.telretix.browser.manager.ThreadManager;

class DownloadResultCallback implements DownloadCallback {

    final SkinPreviewActivity activity ;

    DownloadResultCallback(SkinPreviewActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onResult(boolean success) {
        ThreadManager.runOnMainThread(new DownloadToastTask(this, success));
    }
}
