package com.telretix.browser.setting;

import android.widget.TimePicker;

class NightModeEndTimeListener implements TimePicker.OnTimeChangedListener {
    final NightModeActivity activity;

    NightModeEndTimeListener(NightModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // The end picker shares the fields with the start picker: hour into pickedHour, minute
        // into pickedMinute.
        activity.pickedHour = String.valueOf(hourOfDay);
        activity.pickedMinute = String.valueOf(minute);
    }
}
