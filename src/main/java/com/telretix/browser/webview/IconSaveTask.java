/*
 * Background job that JuziWebChromeClient.onReceivedIcon posts to write a page's favicon to the
 * given directory and file name through FileUtils.saveBitmap.
 */
package com.telretix.browser.webview;

import android.graphics.Bitmap;

import com.telretix.browser.utils.FileUtils;

class IconSaveTask implements Runnable {
    final JuziWebChromeClient client;
    final Bitmap bitmap;
    final String filePath;
    final String fileName;

    IconSaveTask(JuziWebChromeClient client, Bitmap bitmap, String filePath, String fileName) {
        this.client = client;
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        FileUtils.saveBitmap(this.bitmap, this.filePath, this.fileName);
    }
}
