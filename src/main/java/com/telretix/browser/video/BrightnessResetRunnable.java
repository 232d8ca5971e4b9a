/*
 * Restores the video view's brightness to its savedBrightness value, then reapplies the
 * full-screen setting read from ConfigManager to the hosting activity.
 */
package com.telretix.browser.video;

import android.app.Activity;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.DeviceInfo;

class BrightnessResetRunnable implements Runnable {

    final CustomVideoView videoView;

    BrightnessResetRunnable(CustomVideoView customVideoView) {
        videoView = customVideoView;
    }

    @Override
    public void run() {
        videoView.setBrightness(videoView.savedBrightness);
        // The cast requires the video view's context to be an Activity; any other context type
        // throws a ClassCastException here.
        DeviceInfo.setFullScreen((Activity) videoView.getContext(), ConfigManager.getInstance().isFullScreen());
    }
}
