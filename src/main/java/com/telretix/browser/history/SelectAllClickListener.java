/*
 * Toggles select-all: it reads whether every row is selected, selects all or clears all to the
 * opposite state, then syncs the bottom bar again.
 */
package com.telretix.browser.history;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final HistoryView view;


    SelectAllClickListener(HistoryView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        //调用view的syncSelection()处理view内的数据
        boolean all = view.syncSelection();
        view.adapter.selectAll(!all);
        view.syncSelection();
    }
}
