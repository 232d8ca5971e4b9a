/*
 * Puts a save time and a lifetime in seconds in front of cached strings, tells whether such a
 * string has expired, and strips the prefix to give back the stored text. newStringWithDateInfo
 * writes the prefix. isDue and clearDateInfo both rely on hasDateInfo to recognise it, so text
 * without it is never due and comes back unchanged.
 */
package com.telretix.browser.utils;

/**
 * ACache's expiry stamp: a value saved for a time starts with "<13-digit save millis>-<seconds> ".
 */
class Utils {
    private static final char SEPARATOR = ' ';

    static String newStringWithDateInfo(int second, String strInfo) {
        return createDateInfo(second) + strInfo;
    }

    static boolean isDue(String str) {
        String[] strs = getDateInfoFromDate(str);
        if (strs != null && strs.length == 2) {
            long saveTime = Long.parseLong(strs[0]);
            long deleteAfter = Long.parseLong(strs[1]);
            // The lifetime is in seconds and is scaled to milliseconds: with 60 it becomes due
            // once now passes the save time plus 60000. The comparison is strict.
            return System.currentTimeMillis() > saveTime + deleteAfter * 1000;
        }
        return false;
    }

    static String clearDateInfo(String strInfo) {
        if (hasDateInfo(strInfo)) {
            strInfo = strInfo.substring(strInfo.indexOf(SEPARATOR) + 1);
        }
        return strInfo;
    }

    private static boolean hasDateInfo(String str) {
        // Needs 13 characters, then '-' at index 13, then at least one lifetime character, so the
        // space lies past index 14. The length check keeps charAt(13) in range.
        return str != null && str.length() > 15 && str.charAt(13) == '-'
                && str.indexOf(SEPARATOR) > 14;
    }

    private static String[] getDateInfoFromDate(String str) {
        if (hasDateInfo(str)) {
            String saveDate = str.substring(0, 13);
            String deleteAfter = str.substring(14, str.indexOf(SEPARATOR));
            return new String[]{saveDate, deleteAfter};
        }
        return null;
    }

    private static String createDateInfo(int second) {
        StringBuilder currentTime = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        // Padding to 13 characters keeps the fixed offsets that hasDateInfo and
        // getDateInfoFromDate read.
        while (currentTime.length() < 13) {
            currentTime.insert(0, "0");
        }
        return currentTime + "-" + second + SEPARATOR;
    }
}
