package com.telretix.browser.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that keeps the video's aspect ratio inside the space it is given, once the video size
 * is known.
 */
public class FitVideoView extends VideoView {

    private int videoWidth;
    private int videoHeight;

    public FitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoWidth(int width) {
        videoWidth = width;
        requestLayout();
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // For example a 1280x720 video in 1000x1000 gets 1000x562.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
