/*
 * Delivers a loaded list of HistoryEntry items to the listener.
 */
package com.telretix.browser.callback;

import com.telretix.browser.history.HistoryEntry;

import java.util.List;

public interface HistoryListener {
    void onHistoryLoaded(List<HistoryEntry> entries);
}
