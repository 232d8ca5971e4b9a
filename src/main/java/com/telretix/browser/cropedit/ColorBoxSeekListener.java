/*
 * Turns a seek bar's progress into a brush size and pushes it to the painter canvas, the brush
 * preview and the optional size listener. Progress of 3 or less snaps back to 3 and uses a fixed
 * size of 6. Above 3 the canvas and preview get 0.9 × progress / 3 × density with a floor of 6,
 * while the listener gets 0.72 × progress / 3 × density with no floor. The same rules run while
 * dragging and again when the drag ends.
 */
package com.telretix.browser.cropedit;

import android.widget.SeekBar;

class ColorBoxSeekListener implements SeekBar.OnSeekBarChangeListener {

        final ColorBoxView colorBoxView;

        ColorBoxSeekListener(ColorBoxView colorBoxView) {
            this.colorBoxView = colorBoxView;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getProgress() > 3) {
                // Example: progress 30 at density 3 gives 0.9 × 30 / 3 × 3 = 27; progress 5 at
                // density 1 gives 1.5, which the floor raises to 6.
                float size = 0.9f * seekBar.getProgress() / 3 * colorBoxView.density;
                if (size < 6) {
                    size = 6;
                }
                colorBoxView.painterCanvas.setPresetSize(size);
                colorBoxView.brushView.setSize(size);
                colorBoxView.brushView.postInvalidate();
                if (colorBoxView.listener != null) {
                    // The listener value is 80% of the unfloored size; progress 30 at density 3
                    // gives 21.6, smaller than the 27 sent to the canvas.
                    colorBoxView.listener.setSize(0.72f * seekBar.getProgress() / 3 * colorBoxView.density);
                }
            } else {
                // Because every value below 3 snaps back to 3, 3 is the lowest position the bar
                // can hold, and the brush is reset to size 6.
                seekBar.setProgress(3);
                colorBoxView.brushView.setSize(6);
                colorBoxView.brushView.postInvalidate();
                colorBoxView.painterCanvas.setPresetSize(6);
                if (colorBoxView.listener != null) {
                    colorBoxView.listener.setSize(6);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (progress > 3) {
                // Only user drags apply sizes above 3 here; programmatic changes to such values
                // are ignored, and onStopTrackingTouch applies the final value when the drag ends.
                if (fromUser) {
                    float size = 0.9f * seekBar.getProgress() / 3 * colorBoxView.density;
                    if (size < 6) {
                        size = 6;
                    }
                    colorBoxView.painterCanvas.setPresetSize(size);
                    colorBoxView.brushView.setSize(size);
                    colorBoxView.brushView.postInvalidate();
                    if (colorBoxView.listener != null) {
                        colorBoxView.listener.setSize(0.72f * seekBar.getProgress() / 3 * colorBoxView.density);
                    }
                }
            } else  {
                seekBar.setProgress(3);
                colorBoxView.brushView.setSize(6);
                colorBoxView.brushView.postInvalidate();
                colorBoxView.painterCanvas.setPresetSize(6);
                if (colorBoxView.listener != null) {
                    colorBoxView.listener.setSize(6);
                }
            }
        }
    }
