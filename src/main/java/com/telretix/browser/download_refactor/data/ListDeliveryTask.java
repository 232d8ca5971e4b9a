/*
 * Runs on the handler's thread and passes the queried list to the owning ListQueryTask's callback,
 * if it has one.
 */
package com.telretix.browser.download_refactor.data;

import java.util.ArrayList;

class ListDeliveryTask implements Runnable {
    final ArrayList list;
    final ListQueryTask owner;

    ListDeliveryTask(ListQueryTask owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onItemsLoaded(list);
        }
    }
}
