/*
 * Volley success callback that holds the target file and the entry text, and writes the image
 * bytes before the entry.
 */
package com.telretix.browser.activity;

import com.android.volley.Response;
import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Saves a downloaded welcome image, and the entry that describes it as files/welcome_file.
 */
class DownloadSuccessListener implements Response.Listener<byte[]> {
    final File output;
    final String config;

    DownloadSuccessListener(File output, String config) {
        this.output = output;
        this.config = config;
    }

    @Override
    public void onResponse(byte[] data) {
        try {
            FileUtils.writeBytes(output, data);
            // Written second, so welcome_file is only written once the image itself has been
            // written.
            FileUtils.writeFile(new File(JuziApp.getInstance().getFilesDir(), "welcome_file"), config, "UTF-8");
        } catch (IOException e) {
            LogUtils.logException(e);
            // An IOException from either write deletes the image file.
            output.delete();
        }
    }
}
