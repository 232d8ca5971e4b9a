/*
 * Notified by UpdateHistoryRunnable after each history load is applied, not only after deletes.
 */
package com.telretix.browser.history;

public interface OnDeleteListener {
    public void notifyDelete();
}
