/*
 * Registers a Reloadable with HistoryManager through a posted task; ArrayList allows duplicates,
 * so a listener added twice is reloaded twice.
 */
package com.telretix.browser.history;

class AddListenerTask implements Runnable {
    final HistoryManager manager;
    final Reloadable listener;

    AddListenerTask(HistoryManager manager, Reloadable listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.listeners.add(listener);
    }
}
