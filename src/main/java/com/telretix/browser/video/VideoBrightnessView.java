/*
 * Brightness overlay driven by CustomVideoView's swipes. Each setProgress restarts one hide timer,
 * run by BrightnessHideRunnable, which is built with this view.
 */
package com.telretix.browser.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.browser.R;

/**
 * Brightness overlay that shows the level as a percentage and hides itself 600 ms after the last
 * update.
 */
public class VideoBrightnessView extends RelativeLayout {

    private TextView brightnessText;

    private Runnable hideRunnable = new BrightnessHideRunnable(this);

    public VideoBrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_video_brightness, this);
        brightnessText = (TextView) findViewById(R.id.tv_brightness);
    }

    public void setProgress(int p) {
        // Removing the pending hide first keeps the overlay up through a steady swipe, so it hides
        // only 600 ms after the last call.
        removeCallbacks(hideRunnable);
        setVisibility(View.VISIBLE);
        brightnessText.setText(p + "%");
        postDelayed(hideRunnable, 600);
    }
}
