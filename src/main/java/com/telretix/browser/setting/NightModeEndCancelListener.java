package com.telretix.browser.setting;

import android.app.Dialog;
import android.view.View;

import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.utils.ConfigWrapper;

class NightModeEndCancelListener implements View.OnClickListener {
    final NightModeActivity activity;
    final Dialog dialog;

    NightModeEndCancelListener(NightModeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Restores the label from the saved end time, defaulting to NIGHT_END_TIME, and drops the
        // picked values so the next dialog does not take them.
        activity.endTimeView.setText(ConfigWrapper.getString(SearchUrls.END_TIME, SearchUrls.NIGHT_END_TIME));
        dialog.dismiss();
        activity.clearTempTimes();
    }
}
