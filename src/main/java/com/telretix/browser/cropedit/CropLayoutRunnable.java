/*
 * Sizes the editing canvas once the container can be measured, and gives the same layout params to
 * the canvas, its mask and the mosaics view. A targetWidth of 0 fits a box of 4/5 of the screen
 * into the container's current size. A target exactly as wide as the screen uses 4/5 of the
 * target, and any other target is used as given. In every branch the top margin centers the canvas
 * vertically in the container and then shifts it down by btnShare's height.
 */
package com.telretix.browser.cropedit;

import android.view.View;
import android.widget.RelativeLayout;

import com.telretix.browser.config.AppConfig;

class CropLayoutRunnable implements Runnable {

        final CropEditActivity activity;

        final int targetWidth;
        final int targetHeight;

        CropLayoutRunnable(CropEditActivity activity, int targetWidth,
                           int targetHeight) {
            this.activity = activity;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
        }

        @Override
        public void run() {
            // The width and height read below come from getWidth and getHeight, which report the
            // last layout pass rather than the result of this measure call.
            int w=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            activity.canvasContainer.measure(w,h);
            int width = activity.canvasContainer.getWidth();
            int height = activity.canvasContainer.getHeight();
            // The target area is 4/5 of the screen, e.g. 1080 wide gives 864. Unless
            // fullScreen is set, the status bar height is subtracted first: (1920 −
            // 60) × 4 / 5 = 1488.
            int screenWidth = AppConfig.screenWidth * 4 / 5;
            int screenHeight = 0;
            if (AppConfig.fullScreen) {
                screenHeight = AppConfig.screenHeight * 4 / 5;
            } else {
                screenHeight = (AppConfig.screenHeight - activity.getStatusBarHeight()) * 4 / 5;
            }

            // A targetWidth of 0 selects the fit-to-container path; targetHeight is ignored there.
            if (targetWidth == 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.canvas
                        .getLayoutParams();
                // If the box is wider than the container, the width comes from the container and
                // the height keeps the box's aspect ratio: a 700-wide container with an 864 × 1488
                // box gives 700 × 1205 after integer division.
                if (screenWidth > width) {
                    layoutParams.width = width;
                    layoutParams.height = width * screenHeight / screenWidth;
                } else if (screenHeight > height) {
                    layoutParams.height = height;
                    layoutParams.width = height * screenWidth / screenHeight;
                } else {
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenHeight;
                }
                // Example: a container 1600 high and a canvas 1205 high give (1600 − 1205) / 2 =
                // 197, plus btnShare's height.
                layoutParams.topMargin = (height - layoutParams.height) / 2 + activity.btnShare.getHeight();
                activity.canvas.setLayoutParams(layoutParams);
                activity.canvasMask.setLayoutParams(layoutParams);
                activity.mosaicsView.setCanvasLayout(layoutParams.width,
                        layoutParams.height, layoutParams.topMargin);
            } else {
                // A target as wide as the screen is shrunk to 4/5 on both sides, so 1080 × 1920
                // becomes 864 × 1536.
                if (targetWidth == AppConfig.screenWidth) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.canvas
                            .getLayoutParams();
                    layoutParams.width = targetWidth * 4 / 5;
                    layoutParams.height = targetHeight * 4 / 5;

                    layoutParams.topMargin = (height - layoutParams.height) / 2 + activity.btnShare.getHeight();
                    activity.canvas.setLayoutParams(layoutParams);
                    activity.canvasMask.setLayoutParams(layoutParams);
                    activity.mosaicsView.setCanvasLayout(layoutParams.width,
                            layoutParams.height, layoutParams.topMargin);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.canvas
                            .getLayoutParams();
                    // Any other nonzero target is applied unscaled, even if it is larger than the
                    // container.
                    layoutParams.width = targetWidth;
                    layoutParams.height = targetHeight;
                    layoutParams.topMargin = (height - layoutParams.height) / 2 + activity.btnShare.getHeight();
                    activity.canvas.setLayoutParams(layoutParams);
                    activity.canvasMask.setLayoutParams(layoutParams);
                    activity.mosaicsView.setCanvasLayout(layoutParams.width,
                            layoutParams.height, layoutParams.topMargin);
                }
            }
        }
    }
