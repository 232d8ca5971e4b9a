/*
 * Forwards brush size and color changes to the activity's btnChooseColor button and then asks it
 * to redraw; postInvalidate lets these updates come from any thread.
 */
package com.telretix.browser.cropedit;

class BrushSettingHandler implements BrushSettingListener {

        final CropEditActivity activity;

        BrushSettingHandler(CropEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void setSize(float size) {
            activity.btnChooseColor.setSize(size);
            activity.btnChooseColor.postInvalidate();
        }

        @Override
        public void setColor(int color) {
            activity.btnChooseColor.setColor(color);
            activity.btnChooseColor.postInvalidate();
        }
    }
