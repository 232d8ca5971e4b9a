package com.telretix.browser.download_refactor.data;

/**
 * Carries an inserted id to the handler thread. A null callback drops it.
 */
class IdDeliveryTask implements Runnable {
    final InsertTask owner;
    final long id;

    IdDeliveryTask(InsertTask owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onInserted(id);
        }
    }
}
