package com.telretix.browser.stats;

import com.telretix.browser.statistics.StatisticsReporter;

/**
 * Statistics calls of the bookmark screens, sent through StatisticsReporter.
 */
public class StatHelper {

    public static void onEvent(String event) {
        StatisticsReporter.reportEvent(event);
    }

    public static void reportBookmarkCount(int count) {
        StatisticsReporter.sendBookmarkCountStat(count);
    }
}
