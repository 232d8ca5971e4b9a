/*
 * Applies a loaded history list to SearchHistoryView's adapter, then sets the trash button and
 * title to match whether any entries remain.
 */
package com.telretix.business.search.view;

import android.view.View;

import com.ixnovel.browser.R;

import java.util.List;

class HistoryUpdateTask implements Runnable {
    final HistoryCallback owner;
    final List items;

    HistoryUpdateTask(HistoryCallback owner, List items){
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.owner.adapter.updateData(items);
        // The count is read after updateData. An empty result hides the trash button and shows the
        // no-record title. Any entries show the button and the normal history title.
        if(owner.owner.adapter.getCount() == 0){
            owner.owner.trashButton.setVisibility(View.GONE);
            owner.owner.titleView.setText(owner.owner.getResources().getString(R.string.no_history_search_record));
        }else{
            owner.owner.trashButton.setVisibility(View.VISIBLE);
            owner.owner.titleView.setText(owner.owner.getResources().getString(R.string.history_search_record));
        }
    }
}
