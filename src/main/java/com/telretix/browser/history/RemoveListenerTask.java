/*
 * Removes a Reloadable from HistoryManager's list through a posted task; only the first occurrence
 * goes, and an unknown listener changes nothing.
 */
package com.telretix.browser.history;

class RemoveListenerTask implements Runnable {
    final HistoryManager manager;
    final Reloadable listener;

    RemoveListenerTask(HistoryManager manager, Reloadable listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.listeners.remove(listener);
    }
}
