/*
 * Click handler for the download-started toast: tapping it opens DownloadActivity from the
 * application context.
 */
package com.telretix.browser.download_refactor.dialog;

import android.content.Intent;
import android.view.View;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download.DownloadActivity;

class Base64ImgDownloadsOpener implements View.OnClickListener {
    final DownloadBase64ImgDialog dialog;

    Base64ImgDownloadsOpener(DownloadBase64ImgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
        // start an activity from it.
        Intent intent = new Intent(JuziApp.getInstance(), DownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JuziApp.getInstance().startActivity(intent);
    }
}
