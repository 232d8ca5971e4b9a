/*
 * Applies a requested big-screen state on the UI thread for BigScreenController.setTabSelected. A
 * request equal to the current state does nothing; otherwise it updates the controller's state,
 * prepares layout params, builds the stretch animation and stretches one view. Moving to middle
 * stretches middleView toward screenWidth, while left and right stretch rightView and leftView
 * toward leftWidth.
 */
package com.telretix.browser.impl;

import com.telretix.browser.utils.LogUtils;

/**
 * 大屏切换
 */
class SlideStateTask implements Runnable {
    final BigScreenController controller;
    final int state;
    final boolean anim;

    SlideStateTask(BigScreenController bigScreenController, int state, boolean anim) {
        controller = bigScreenController;
        this.state = state;
        this.anim = anim;
    }

    @Override
    public void run() {
        switch (state) {
            case BigScreenController.STATE_MIDDLE:
                // The layout helper depends on the old state, so state is read before it is
                // overwritten; any non-middle state other than right counts as left.
                if (controller.state != BigScreenController.STATE_MIDDLE) {
                    // 之前是右
                    if (controller.state == BigScreenController.STATE_RIGHT) {
                        controller.layoutFromRight();
                    } // 之前是左
                    else {
                        controller.layoutFromLeft();
                    }
                    controller.state = BigScreenController.STATE_MIDDLE;
                    controller.createAnimation(controller.screenWidth, 0, false);
                    controller.stretchView(controller.middleView, controller.screenWidth, 0, anim);
                    LogUtils.logWarning("BigScreenAnimation", "STATE_MIDDLE");
                }
                break;
            case BigScreenController.STATE_LEFT:
                if (controller.state != BigScreenController.STATE_LEFT) {
                    controller.state = BigScreenController.STATE_LEFT;

                    // createAnimation runs before stretchView because stretchView plays the last
                    // built animation; a non-animated call ignores it and sets endWidth directly.
                    controller.createAnimation(controller.leftWidth, 0, true);
                    controller.layoutShowLeft();

                    controller.stretchView(controller.rightView, controller.leftWidth, 0, anim);

                    LogUtils.logWarning("BigScreenAnimation", "STATE_LEFT");
                }
                break;
            case BigScreenController.STATE_RIGHT:
                if (controller.state != BigScreenController.STATE_RIGHT) {
                    controller.state = BigScreenController.STATE_RIGHT;

                    controller.createAnimation(controller.leftWidth, 0, true);
                    controller.layoutShowRight();
                    controller.stretchView(controller.leftView, controller.leftWidth, 0, anim);

                    LogUtils.logWarning("BigScreenAnimation", "STATE_RIGHT");
                }
                break;
        }
    }
}
