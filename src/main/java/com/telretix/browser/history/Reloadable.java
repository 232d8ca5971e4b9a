/*
 * Implemented by HistoryView, whose reload re-queries history without rebuilding its adapter.
 */
package com.telretix.browser.history;

public abstract interface Reloadable {

    // 重载
    public abstract void reload();

}
