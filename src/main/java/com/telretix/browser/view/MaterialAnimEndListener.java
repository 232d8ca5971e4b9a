/*
 * Finishes a MaterialBackgroundDetector animation. It clears the detector's animating flag, resets
 * its alpha to 33, and then runs any show or hide the detector marked as pending, through its
 * ClickDelegate.
 */
package com.telretix.browser.view;

import android.animation.Animator;

class MaterialAnimEndListener implements Animator.AnimatorListener {
    final MaterialBackgroundDetector detector;

    MaterialAnimEndListener(MaterialBackgroundDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        detector.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        detector.animating = false;
        detector.setAlpha(33);
        // Show is delivered before hide when both are pending. Each flag is cleared even when no
        // delegate is set, so a pending action with no delegate is dropped, not kept for later.
        if (detector.showPending) {
            if (detector.clickDelegate != null)
                detector.clickDelegate.onShow();
            detector.showPending = false;
        }
        if (detector.hidePending) {
            if (detector.clickDelegate != null)
                detector.clickDelegate.onHide();
            detector.hidePending = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
