package com.telretix.browser.utils;

import com.telretix.browser.common.config.SearchUrls;

import java.util.Calendar;

public class ThemeUtils {

    /**
     * True while now lies in the night-mode schedule: the start and end times ("HH : MM") set in
     * NightModeActivity.
     */
    public static boolean isSystemNightMode() {
        String start = ConfigWrapper.getString(SearchUrls.START_TIME, SearchUrls.NIGHT_START_TIME);
        String end = ConfigWrapper.getString(SearchUrls.END_TIME, SearchUrls.NIGHT_END_TIME);
        Calendar now = Calendar.getInstance();
        return isNightTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                Integer.parseInt(start.substring(0, 2)), Integer.parseInt(start.substring(5, 7)),
                Integer.parseInt(end.substring(0, 2)), Integer.parseInt(end.substring(5, 7)));
    }

    /**
     * The schedule's rule. The first three tests compare hours only. The first covers a same-day
     * window, e.g. start 8, end 18, now 12. The second and third cover the morning and evening
     * sides of a window that crosses midnight, e.g. start 22, end 6, now 3 or 23.
     */
    public static boolean isNightTime(int currentHour, int currentMinute, int startHour, int startMinute,
                                      int endHour, int endMinute) {
        return (currentHour >= startHour && currentHour < endHour)
                || (startHour > endHour && currentHour < endHour)
                || (currentHour >= startHour && startHour > endHour && currentHour > endHour)
                || (currentHour >= startHour && currentHour == endHour && currentMinute < endMinute)
                || (currentHour == endHour && currentMinute < endMinute && currentMinute > startMinute);
    }
}
