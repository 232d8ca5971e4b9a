/*
 * Tracks the item-shift animations of a DragGridView drag. Any animation start marks the grid as
 * moving. Only the end of the animation matching the grid's last tag commits the swap in the
 * LogoAdapter and moves the drag positions to the drop position.
 */
package com.telretix.browser.common.ui;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.telretix.browser.homepage.customlogo.LogoAdapter;

class DragAnimationListener implements AnimationListener {
    DragAnimationListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    final DragGridView gridView;

    @Override
    public void onAnimationStart(Animation animation) {
        gridView.isMoving = true;
    }

    @SuppressWarnings("ucd")
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Several animations may run at once, so matching toString against lastAnimationTag makes
        // the swap and position update happen once, after the final one.
        if (animation.toString().equalsIgnoreCase(gridView.lastAnimationTag)) {
            ((LogoAdapter) gridView.getAdapter()).swapItems(gridView.dragStartPosition, gridView.dropPosition);
            gridView.dragStartPosition = gridView.dropPosition;
            gridView.dragPosition = gridView.dropPosition;
            gridView.isMoving = false;
        }
    }
}
