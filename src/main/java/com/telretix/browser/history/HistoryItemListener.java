/*
 * Callbacks a history row raises: its selection changed, or a url should be opened.
 */
package com.telretix.browser.history;

public interface HistoryItemListener {
    // 选中状态改变
    void onCheckedChange();
    // 前往链接
    void onClick(String url);
}
