/*
 * Volume indicator inflated from view_video_voice. setProgreess shows a percentage with a matching
 * icon and then hides the view through VoiceHideRunnable 600 ms after the last update.
 */
package com.telretix.browser.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.browser.R;

public class VideoVoiceView extends RelativeLayout {

    private ImageView voiceIcon;
    private TextView voiceText;

    private Runnable hideRunnable = new VoiceHideRunnable(this);

    public VideoVoiceView(Context context) {
        this(context, null);
    }

    public VideoVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.view_video_voice, this);
        findViews();
    }

    private void findViews() {
        voiceText = (TextView) findViewById(R.id.tv_voice);
        voiceIcon = (ImageView) findViewById(R.id.icon_voice);
    }

    public void setProgreess(int p) {
        // Values outside 0 to 100 are ignored: 101 leaves the icon, text and visibility as they
        // were.
        if (p < 0 || p > 100) return;
        // Only 0 selects the video_no_voice icon; 1 to 100 show video_voice.
        if (p == 0) {
            voiceIcon.setImageResource(R.drawable.video_no_voice);
        } else {
            voiceIcon.setImageResource(R.drawable.video_voice);
        }
        // Cancelling the pending hide before posting again keeps the view visible through a run of
        // updates until 600 ms after the last one.
        removeCallbacks(hideRunnable);
        setVisibility(View.VISIBLE);

        voiceText.setText((p) + "%");

        postDelayed(hideRunnable, 600);
    }
}
