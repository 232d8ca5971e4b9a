/*
 * When run, deletes share_shot.png from the app's image directory if the file exists. The
 * directory string is joined to the file name directly, so it has to end with a path separator.
 */
package com.telretix.browser.cropedit;

import com.telretix.browser.JuziApp;

import java.io.File;

class DeleteShareShotRunnable implements Runnable {

        final CropShareView view;

        DeleteShareShotRunnable(CropShareView view) {
            this.view = view;
        }

        @Override
        public void run() {
            String path = JuziApp.getInstance().getImageDir() + "share_shot.png";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
