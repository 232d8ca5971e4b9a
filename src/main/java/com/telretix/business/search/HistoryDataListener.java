package com.telretix.business.search;

import java.util.List;

/**
 * Receives the search history read by HistoryManager.querySearchHistoryAsync.
 */
public interface HistoryDataListener {
    void onHistoryLoaded(List<HistoryEntry> list);
}
