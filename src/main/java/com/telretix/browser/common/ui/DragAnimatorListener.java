/*
 * Animator listener holding a DragGridView whose start and end callbacks are empty, so attaching
 * it leaves the drag state untouched.
 */
package com.telretix.browser.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DragAnimatorListener extends AnimatorListenerAdapter {
    DragAnimatorListener(DragGridView gridView) {
        this.gridView = gridView;
    }
    
    final DragGridView gridView;
    
    @SuppressWarnings("ucd")
    @Override
    public void onAnimationStart(Animator animation) {
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
    }

}
