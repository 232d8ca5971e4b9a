/*
 * Turns a seek bar's progress into a mosaic brush size for the MosaicsView's canvas and brush
 * preview. Above 3 the size is 0.9 × progress / 3 × density with a floor of 6, so progress 12 at
 * density 2 gives 7.2, which the floor raises to 6. At 3 or below the bar snaps back to 3 and the
 * size is set to 6. Unlike the color box listener, no size listener is told.
 */
package com.telretix.browser.cropedit;

import android.widget.SeekBar;

class MosaicsSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MosaicsView view;

    MosaicsSeekListener(MosaicsView view) {
        this.view = view;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() > 3) {
            float size = 0.9f * seekBar.getProgress() / 3 * view.density;
            if (size < 6) {
                size = 6;
            }
            view.canvas.setPresetSize(size);
            view.brushPoint.setSize(size);
            view.brushPoint.postInvalidate();
        } else {
            seekBar.setProgress(3);
            view.brushPoint.setSize(6);
            view.brushPoint.postInvalidate();
            view.canvas.setPresetSize(6);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (progress > 3) {
            // Programmatic progress changes above 3 are skipped; the size is applied during user
            // drags and again when tracking stops.
            if (fromUser) {
                float size = 0.9f * seekBar.getProgress() / 3 * view.density;
                if (size < 6) {
                    size = 6;
                }
                view.canvas.setPresetSize(size);
                view.brushPoint.setSize(size);
                view.brushPoint.postInvalidate();
            }
        } else  {
            seekBar.setProgress(3);
            view.brushPoint.setSize(6);
            view.brushPoint.postInvalidate();
            view.canvas.setPresetSize(6);
        }
    }
}
