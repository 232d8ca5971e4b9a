/*
 * Seek overlay for CustomVideoView's horizontal swipes, updated on each move with a direction icon
 * and the target time. RateHideRunnable, built with this view, is the only hide task it posts.
 */
package com.telretix.browser.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.browser.R;

/**
 * Seek overlay: the direction and the time a seek goes to. It hides itself 600 ms after the last
 * update.
 */
public class VideoRateView extends RelativeLayout {

    private ImageView rateIcon;
    private TextView rateText;

    private Runnable hideRunnable = new RateHideRunnable(this);

    public VideoRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_video_rate, this);
        rateIcon = (ImageView) findViewById(R.id.iv_rate);
        rateText = (TextView) findViewById(R.id.tv_rate);
    }

    public void showSeekTime(boolean forward, String time) {
        rateIcon.setImageResource(forward ? R.drawable.video_forward : R.drawable.video_back);
        // Each update cancels the queued hide before posting a new one, so at most one hide is
        // pending and the overlay stays up while the swipe keeps moving.
        removeCallbacks(hideRunnable);
        setVisibility(View.VISIBLE);
        rateText.setText(time);
        postDelayed(hideRunnable, 600);
    }
}
