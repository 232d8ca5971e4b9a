/*
 * Keeps MaterialBackgroundDetector's animating flag true while the animation runs. At the end it
 * clears the flag and invalidates the detector's targetView, so the next draw sees the flag
 * already false.
 */
package com.telretix.browser.view;

import android.animation.Animator;

class MaterialAnimStartListener implements Animator.AnimatorListener {
    final MaterialBackgroundDetector detector;

    MaterialAnimStartListener(MaterialBackgroundDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        detector.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        detector.animating = false;
        detector.targetView.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
