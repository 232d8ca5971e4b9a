package com.telretix.browser.setting;

import android.app.Dialog;
import android.view.View;

import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.utils.ConfigWrapper;

class NightModeStartCancelListener implements View.OnClickListener {
    final NightModeActivity activity;
    final Dialog dialog;

    NightModeStartCancelListener(NightModeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Restores the label from the saved start time, defaulting to NIGHT_START_TIME, and drops
        // the picked values so the next dialog does not take them.
        activity.startTimeView.setText(ConfigWrapper.getString(SearchUrls.START_TIME, SearchUrls.NIGHT_START_TIME));
        dialog.dismiss();
        activity.clearTempTimes();
    }
}
