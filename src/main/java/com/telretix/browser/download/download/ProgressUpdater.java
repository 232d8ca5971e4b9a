/*
 * Runnable carrying an already formatted progress string, a bar percentage and a speed. It writes
 * them into a DownloadItem's views, shown as a size with /s, with the downloading drawable and
 * text colour. Since it touches views, updateProgress passes it to ThreadManager.runOnUiThread.
 */
package com.telretix.browser.download.download;

import com.telretix.browser.utils.FileUtils;
import com.ixnovel.browser.R;

class ProgressUpdater implements Runnable {
    ProgressUpdater(DownloadItem item, String progressString, int progressValue, long speed) {
        this.item = item;
        text = progressString;
        progress = progressValue;
        this.speed = speed;
    }

    public void run() {
        item.progressText.setText(text);
        item.progressBar.setProgress(progress);
        item.progressBar.setProgressDrawable(item.getResources().getDrawable(R.drawable.downloading_progress_bg));
        item.speedText.setText((new StringBuilder()).append(FileUtils.formatFileSize(speed)).append("/s").toString());
        item.speedText.setTextColor(item.getResources().getColor(R.color.downloading_text));
    }

    final DownloadItem item;
    final String text;
    final int progress;
    final long speed;
}
