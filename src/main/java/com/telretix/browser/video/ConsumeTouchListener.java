/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and none fall through to parent handling.
 */
package com.telretix.browser.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * dummy touch listener, provide consume touch event
 */
class ConsumeTouchListener implements View.OnTouchListener {

    final CustomVideoView videoView;

    ConsumeTouchListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
