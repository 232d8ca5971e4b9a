/*
 * Touch-down handler for a history row that stores the touch's x position in HistoryView.lastMode.
 */
package com.telretix.browser.history;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ItemGestureListener extends GestureDetector.SimpleOnGestureListener{
    final HistoryItem item;

    ItemGestureListener(HistoryItem item) {
        this.item = item;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Remember where the touch started
        HistoryView.lastMode = (int) e.getX();
        // The int cast truncates the float x, so 120.9 becomes 120; the default result from super
        // is returned.
        return super.onDown(e);
    }
}
