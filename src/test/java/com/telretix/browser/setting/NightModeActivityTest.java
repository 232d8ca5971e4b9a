package com.telretix.browser.setting;

import android.app.Dialog;
import android.widget.TimePicker;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class NightModeActivityTest {

    /** Picks hour:00 in the time dialog opened by the label and confirms it. */
    private static void pickTime(NightModeActivity night, int labelId, int hour) {
        night.findViewById(labelId).performClick();
        Dialog dialog = Screens.latestDialog();
        ((TimePicker) dialog.findViewById(R.id.timePic)).setHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timePic)).setMinute(0);
        dialog.findViewById(R.id.ok).performClick();
    }

    /** Night mode once what the schedule queued has run. */
    private static boolean nightModeAfterSchedule() {
        final AtomicBoolean done = new AtomicBoolean();
        ThreadManager.post(() -> done.set(true));
        AppLauncher.waitUntil(done::get);
        return ConfigManager.getInstance().isNightMode();
    }

    private static NightModeActivity openSchedule() {
        NightModeActivity night = (NightModeActivity) Screens.open(Screens.openSettings(), R.id.line_night_mode);
        night.findViewById(R.id.line_set_time).performClick();
        AppLauncher.idle();
        assertTrue(ConfigManager.getInstance().isSetTimeEnabled());
        return night;
    }

    /**
     * A window that crosses midnight holds the hours after midnight up to its end: before 22h the
     * current hour lies in that part of the window chosen, later in its evening part.
     */
    @Test
    public void windowAcrossMidnightHoldingNowTurnsNightModeOn() {
        NightModeActivity night = openSchedule();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int start = hour <= 21 ? hour + 2 : hour - 1;
        int end = hour <= 21 ? hour + 1 : 1;
        pickTime(night, R.id.time_end, end);
        pickTime(night, R.id.time_start, start);
        assertEquals(String.format("%02d : 00", start), night.startTimeView.getText().toString());
        assertTrue(nightModeAfterSchedule());

        pickTime(night, R.id.time_end, end);
        assertTrue(nightModeAfterSchedule());
    }

    /** The closed screen's receiver is given back with it. */
    @Test
    public void closedScreenLeavesNoReceiverBehind() {
        NightModeActivity night = (NightModeActivity) Screens.open(Screens.openSettings(), R.id.line_night_mode);
        Screens.close(night);
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver() instanceof NightModeReceiver);
        }
    }

    /** A window starting in the next hour does not hold the current one, whether it crosses midnight or not. */
    @Test
    public void windowNotHoldingNowTurnsNightModeOff() {
        ConfigManager.getInstance().setNightModeAsync(true);
        NightModeActivity night = openSchedule();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(night, R.id.time_end, (hour + 2) % 24);
        pickTime(night, R.id.time_start, (hour + 1) % 24);
        assertFalse(nightModeAfterSchedule());
    }

    /** A new start inside the window the schedule holds keeps night mode on. */
    @Test
    public void startInsideTheWindowKeepsNightModeOn() {
        NightModeActivity night = openSchedule();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(night, R.id.time_start, (hour + 23) % 24);
        pickTime(night, R.id.time_end, (hour + 2) % 24);
        assertTrue(nightModeAfterSchedule());

        ((JuziApp) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(nightModeAfterSchedule());
    }
}
