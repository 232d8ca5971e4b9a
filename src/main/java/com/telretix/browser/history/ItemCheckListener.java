/*
 * When a row's checkbox changes, stores the new state in the row's entry and tells the item
 * listener, so the adapter's selection checks see it.
 */
package com.telretix.browser.history;

import android.view.View;

import com.telretix.browser.common.ui.OnCheckChangedListener;

class ItemCheckListener implements OnCheckChangedListener {
    final HistoryItem item;

    ItemCheckListener(HistoryItem item) {
        this.item = item;
    }

    @Override
    public void onCheckChanged(View view, boolean checked) {
        item.entry.selected = checked;
        item.listener.onCheckedChange();
    }
}
