/*
 * Copies a row checkbox's new state into that row's entry, then, when the row lives in the
 * saved-page screen, refreshes that screen's check-all and delete controls.
 */
package com.telretix.browser.download.savedpage;

import android.view.View;

import com.telretix.browser.common.ui.OnCheckChangedListener;

class CheckChangeListener implements OnCheckChangedListener {
    final SavedPageItem item;

    CheckChangeListener(SavedPageItem item_) {
        item = item_;
    }

    @Override
    public void onCheckChanged(View v, boolean checked) {
        item.entry.checked = checked;
        if (item.getContext() instanceof SavedPageActivity) {
            ((SavedPageActivity) item.getContext()).updateCheckAllState();
            ((SavedPageActivity) item.getContext()).updateDeleteState();
        }
    }
}
