/*
 * Applies the end time picked in the night-mode dialog. It updates the label and decides from the
 * current time and the start time whether night mode is on now. It then saves the label under
 * END_TIME and clears the picked values.
 */
package com.telretix.browser.setting;

import android.app.Dialog;
import android.view.View;

import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.TextHelper;
import com.telretix.browser.utils.ThemeUtils;

class NightModeEndConfirmListener implements View.OnClickListener {
    final NightModeActivity activity;
    final Dialog dialog;

    NightModeEndConfirmListener(NightModeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String st = TextHelper.padLeadingZero(activity.pickedHour) + " : " + TextHelper.padLeadingZero(activity.pickedMinute);
        // pickedHour stays null if the picker was never moved. In that case the activity's
        // endHour, endMinute and the saved label are used instead.
        if (activity.pickedHour == null) {
            activity.pickedHour = String.valueOf(activity.endHour);
            activity.pickedMinute = String.valueOf(activity.endMinute);
            st = ConfigWrapper.getString(SearchUrls.END_TIME, SearchUrls.NIGHT_END_TIME);
        }
        activity.endTimeView.setText(st);
        activity.updateCurrentTime();
        // Integer.valueOf parses the picked strings, so "23" and "30" give 23:30 for the check
        // below.
        int endHour = Integer.valueOf(activity.pickedHour);
        int endMinute = Integer.valueOf(activity.pickedMinute);
        // This runs before the check, which reads startHour and startMinute.
        activity.loadStartTime();
        // Night mode turns on when the current time lies in the window, also for a window that
        // crosses midnight. Otherwise it turns off.
        if (ThemeUtils.isNightTime(activity.currentHour, activity.currentMinute, activity.startHour, activity.startMinute, endHour, endMinute)) {
            activity.enableNightMode();
        } else {
            activity.disableNightMode();
        }
        ConfigWrapper.putString(SearchUrls.END_TIME, st);
        ConfigWrapper.commit();
        dialog.dismiss();
        activity.clearTempTimes();
    }
}
