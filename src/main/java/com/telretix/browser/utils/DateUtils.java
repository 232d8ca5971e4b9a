/*
 * Turns today's and yesterday's dates, in the device's default time zone, into day keys.
 */
package com.telretix.browser.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day keys in the "yyyy-MM-dd" form history timestamps start with.
 */
public class DateUtils {

    public static String getTodayKey() {
        return dayKey(Calendar.getInstance());
    }

    public static String getYesterdayKey() {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries the change across month and year boundaries, so on the first of a month
        // this gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return dayKey(calendar);
    }

    private static String dayKey(Calendar calendar) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
