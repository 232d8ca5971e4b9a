package com.telretix.browser.stats;

import com.telretix.browser.statistics.StatisticsReporter;

/**
 * Statistics call of the screenshot editor, sent through StatisticsReporter.
 */
public class StatsAgent {

    public static void onEvent(String event) {
        StatisticsReporter.reportEvent(event);
    }
}
