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
     * The schedule's rule, compared in minutes of the day. The first test covers a same-day
     * window, e.g. start 8, end 18, now 12. The second covers the morning and evening
     * sides of a window that crosses midnight, e.g. start 22, end 6, now 3 or 23.
     */
    public static boolean isNightTime(int currentHour, int currentMinute, int startHour, int startMinute,
                                      int endHour, int endMinute) {
        int now = currentHour * 60 + currentMinute;
        int start = startHour * 60 + startMinute;
        int end = endHour * 60 + endMinute;
        return start <= end
                ? (now >= start && now < end)
                : (now >= start || now < end);
    }
}
