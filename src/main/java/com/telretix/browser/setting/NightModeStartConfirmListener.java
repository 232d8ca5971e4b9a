/*
 * Applies the start time picked in the night-mode dialog. It updates the label and decides from
 * the current time and the end time whether night mode is on now. It then saves the label under
 * START_TIME and clears the picked values.
 */
package com.telretix.browser.setting;

import android.app.Dialog;
import android.view.View;

import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.TextHelper;
import com.telretix.browser.utils.ThemeUtils;

class NightModeStartConfirmListener implements View.OnClickListener {
    final NightModeActivity activity;
    final Dialog dialog;

    NightModeStartConfirmListener(NightModeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String st = TextHelper.padLeadingZero(activity.pickedHour) + " : " + TextHelper.padLeadingZero(activity.pickedMinute);

        // If the picker was never moved, pickedHour is null, and the activity's startHour,
        // startMinute and saved label are used instead.
        if (activity.pickedHour == null) {
            activity.pickedHour = String.valueOf(activity.startHour);
            activity.pickedMinute = String.valueOf(activity.startMinute);
            st = ConfigWrapper.getString(SearchUrls.START_TIME, SearchUrls.NIGHT_START_TIME);
        }

        activity.startTimeView.setText(st);

        // This runs before the check, which reads currentHour and currentMinute.
        activity.updateCurrentTime();

        int startHour = Integer.valueOf(activity.pickedHour);
        int startMinute = Integer.valueOf(activity.pickedMinute);
        // This runs before the check, which reads endHour and endMinute, so the new start is
        // compared with the activity's end time.
        activity.loadEndTime();
        // Night mode turns on when the current time lies in the window, also for a window that
        // crosses midnight. Otherwise it turns off.
        if (ThemeUtils.isNightTime(activity.currentHour, activity.currentMinute, startHour, startMinute, activity.endHour, activity.endMinute)) {
            activity.enableNightMode();
        } else {
            activity.disableNightMode();
        }

        // The label is saved only after the check and committed at once.
        ConfigWrapper.putString(SearchUrls.START_TIME, st);
        ConfigWrapper.commit();
        dialog.dismiss();
        activity.clearTempTimes();
    }
}
