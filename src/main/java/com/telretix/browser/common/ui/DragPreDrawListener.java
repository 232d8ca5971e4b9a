/*
 * One-shot pre-draw hook that starts DragGridView's reorder animation from a stored position to
 * one past the last visible item, once layout has settled.
 */
package com.telretix.browser.common.ui;

import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;

class DragPreDrawListener implements OnPreDrawListener {

    DragPreDrawListener(DragGridView gridView, ViewTreeObserver observer, int position) {
        this.gridView = gridView;
        this.observer = observer;
        this.position = position;
    }
    
    final DragGridView gridView;
    final ViewTreeObserver observer;
    final int position;
    
    @SuppressWarnings("ucd")
    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps the animation from restarting on every later frame, and
        // returning true lets the frame draw.
        observer.removeOnPreDrawListener(this);
        gridView.animateReorder(position, gridView.getLastVisiblePosition() + 1);
        return true;
    }

}
