/*
 * One history_main row plus selected, a UI flag that is never written to the database.
 */
package com.telretix.browser.history;

public class HistoryEntry {

    public int id;
    public boolean selected = false;
    // 链接
    public String url;
    // title
    public String title;
    // 时间戳
    public String timestamp;
    // 来源
    public int src;
}
