package com.telretix.browser.setting;

import android.widget.TimePicker;

class NightModeStartTimeListener implements TimePicker.OnTimeChangedListener {
    final NightModeActivity activity;

    NightModeStartTimeListener(NightModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // The picked hour goes into pickedHour and the minute into pickedMinute, both as decimal
        // strings.
        activity.pickedHour = String.valueOf(hourOfDay);
        activity.pickedMinute = String.valueOf(minute);
    }
}
