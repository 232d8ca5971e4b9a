/*
 * Click handler for the download-started toast shown by DownloadDialog. A tap opens
 * DownloadActivity from the application context, in a new task because that context is not an
 * Activity.
 */
package com.telretix.browser.download_refactor.dialog;

import android.content.Intent;
import android.view.View;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download.DownloadActivity;

class DownloadDialogOpener implements View.OnClickListener {
    final DownloadDialog dialog;

    DownloadDialogOpener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(JuziApp.getInstance(), DownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JuziApp.getInstance().startActivity(intent);
    }
}
