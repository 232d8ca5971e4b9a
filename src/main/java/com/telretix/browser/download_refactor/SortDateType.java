/*
 * Names two date fields to sort by: creation time and finish time.
 */
package com.telretix.browser.download_refactor;

public enum SortDateType {
    CREATE_TIME,
    FINISH_TIME
}
