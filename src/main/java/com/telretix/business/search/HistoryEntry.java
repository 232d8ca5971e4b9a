package com.telretix.business.search;

/**
 * One row of the search history table: its id, the searched text and the time it was saved.
 */
public class HistoryEntry {

    public int id;
    // 搜索内容
    public String text;
    // 时间戳
    public String timestamp;
}
