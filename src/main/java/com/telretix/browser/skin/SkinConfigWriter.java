/*
 * Saves the server's raw skin list array as UTF-8 to skin_config under skinDir, which
 * SkinConfigReader loads on the next visit. A write failure is only logged.
 */
package com.telretix.browser.skin;

import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

class SkinConfigWriter implements Runnable {

    final SkinListListener listener;
    final JSONArray array;

    SkinConfigWriter(SkinListListener listener, JSONArray array) {
        this.listener = listener;
        this.array = array;
    }

    @Override
    public void run() {
        try {
            FileUtils.writeFile(new File(SkinImageLoader.skinDir + "skin_config"), array.toString(), "utf-8");
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }
}
