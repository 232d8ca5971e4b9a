package com.telretix.browser.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.ConfigWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The day/night cross-fade over the browser, when the night-mode schedule set in the settings
 * starts or ends.
 */
@RunWith(AppTestRunner.class)
public class NightModeSwitcherTest {

    @Before
    public void setUp() {
        Ui.newApp();
    }

    /** Stores the schedule as the time pickers do: night from now + from to now + to hours. */
    private static void schedule(int from, int to) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ConfigWrapper.putString(SearchUrls.START_TIME, String.format("%02d : 00", (hour + from) % 24));
        ConfigWrapper.putString(SearchUrls.END_TIME, String.format("%02d : 00", (hour + to) % 24));
        ConfigWrapper.commit();
    }

    private static int background(BrowserActivity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.root).getBackground()).getColor();
    }

    @Test
    public void scheduledNightFadesTheBrowserToNightAndBack() {
        BrowserActivity browser = AppLauncher.launch();
        View overlay = browser.findViewById(R.id.night_mode_layout);
        schedule(0, 2);
        Ui.menu(browser, R.id.btn_setting);
        Activity settings = AppLauncher.startNext(browser);
        Ui.tap(settings.findViewById(R.id.line_night_mode));
        Activity nightMode = AppLauncher.startNext(settings);

        Ui.tap(nightMode.findViewById(R.id.line_set_time));
        AppLauncher.waitUntil(() -> ConfigManager.getInstance().isNightMode());
        Ui.settle();
        // The day and night icons have cross-faded over the browser and are put away with it.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.iv_day_mode).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.iv_night_mode).getVisibility());
        assertEquals(browser.getResources().getColor(R.color.night_mode_bg_color), background(browser));
        // Night mode leaves full screen alone.
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Turned off and on again with now outside the schedule, it is day again.
        schedule(2, 4);
        Ui.tap(nightMode.findViewById(R.id.line_set_time));
        Ui.tap(nightMode.findViewById(R.id.line_set_time));
        AppLauncher.waitUntil(() -> !ConfigManager.getInstance().isNightMode());
        Ui.settle();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(browser.getResources().getColor(R.color.day_mode_bg_color), background(browser));
    }
}
