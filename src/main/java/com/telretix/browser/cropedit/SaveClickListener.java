/*
 * On click, dismisses the dialog, builds a PNG path in the app image directory named by the
 * current time in milliseconds, and asks the activity to save there. SaveSuccessCallback gets the
 * same path so it can report where the file went.
 */
package com.telretix.browser.cropedit;

import android.view.View;

import com.telretix.browser.JuziApp;
import com.telretix.browser.common.ui.CommonDialog;

class SaveClickListener implements View.OnClickListener {

        final CropEditActivity activity;

        final CommonDialog dialog;

        SaveClickListener(CropEditActivity activity, CommonDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            String filePath = JuziApp.getInstance().getImageDir()
                    + "" + System.currentTimeMillis()
                    + ".png";
            activity.saveImage(filePath, new SaveSuccessCallback(SaveClickListener.this, filePath));
        }


    }
