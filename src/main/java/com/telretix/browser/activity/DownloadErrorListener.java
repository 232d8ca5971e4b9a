/*
 * Volley error callback for a welcome-image download; it logs the error and removes the file it
 * was built with.
 */
package com.telretix.browser.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telretix.browser.utils.LogUtils;

import java.io.File;

/**
 * A failed welcome-image download leaves no partial file behind.
 */
class DownloadErrorListener implements Response.ErrorListener {
    final File output;

    DownloadErrorListener(File output) {
        this.output = output;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.logException(error);
        // The result of delete is ignored, so a file that was never created is no problem.
        output.delete();
    }
}
