/*
 * Process-wide singleton that connects the browser activity with a single CustomVideoView. play
 * stores the VideoItem, and showVideo finds the view under R.id.root or creates and attaches one,
 * then makes it visible. pause saves the playback position and resume restores it in landscape
 * full screen. confirmMobilePlay shows a dialog whose button listeners reach back into this
 * manager through the dialog, networkConfirmed and controlListener fields, while the two
 * registered listeners receive open, close, show, hide and init notifications.
 */
package com.telretix.browser.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.callback.InitShowHideCallback;
import com.telretix.browser.callback.OpenCloseCallback;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.utils.ActivityUtils;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

/***
 * Video manager
 */
public class VideoManager {

    /**
     * volatile makes the fully built instance visible to other threads, as the double-checked
     * locking in getInstance requires.
     */
    private static volatile VideoManager instance;

    private OpenCloseCallback playbackListener;

    private boolean enabled;

    private VideoItem videoItem;

    /**
     * Position captured by pause and handed to restorePosition in resume; if pause returns early,
     * the previous value is kept.
     */
    private int savedPosition;

    /**
     * Package-private so the dialog click listeners can call it; null means no control
     * notifications are sent.
     */
    InitShowHideCallback controlListener;

    /***
     * The status that the user chooses continue to play when in the mobile network
     */
    boolean networkConfirmed = false;

    /**
     * Current confirmation dialog, also read by the click listeners to dismiss it.
     */
    CommonDialog dialog;

    private VideoManager() {

    }

    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void notifyStart() {
        if (playbackListener != null) {
            playbackListener.onOpen();
        }
    }

    public void pause(Context context) {
        // onShow runs before the view lookup, so it is called even when no video view exists.
        if (controlListener != null) controlListener.onShow();
        LogUtils.logDebug("", "-VideoManager------->>>>>-------------onPause()");

        // The context must be a BrowserActivity or this cast throws.
        RelativeLayout layout = (RelativeLayout)((BrowserActivity) context).findViewById(R.id.root);
        if (layout == null) return;

        View videoRoot = layout.findViewById(R.id.video_root);
        if (videoRoot == null) return;
        // The player is found as the parent of the R.id.video_root view, so the layout must keep
        // that nesting.
        savedPosition = ((CustomVideoView)videoRoot.getParent()).getCurrentPosition();
    }

    public void resume(Context context) {
        RelativeLayout layout = (RelativeLayout)((BrowserActivity) context).findViewById(R.id.root);
        View videoRoot = layout.findViewById(R.id.video_root);
        if (videoRoot != null) {
            CustomVideoView videoView = (CustomVideoView)videoRoot.getParent();
            // Only a shown video view is restored: the activity goes full screen, orientation
            // follows the sensor within landscape, and the saved position is applied.
            if (videoView.isShown()) {
                DeviceInfo.setFullScreen((Activity) context, true);
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                videoView.restorePosition(savedPosition);
            }
        }
        LogUtils.logDebug("", "-VideoManager------->>>>>-------------onResume()");
    }

    public void setPlaybackListener(OpenCloseCallback listener) {
        this.playbackListener = listener;
    }

    public void setControlListener(InitShowHideCallback listener) {
        this.controlListener = listener;
    }

    public void notifyStop() {
        // Notifies the control listener through onInit; the playback listener is not called here.
        if (controlListener != null) controlListener.onInit();
    }

    public boolean isCurrentUrl(String url) {
        // True only when a non-empty URL is stored and equals the argument, so a null or empty
        // stored URL never matches.
        return videoItem != null && !TextUtils.isEmpty(videoItem.url) && TextUtils.equals(videoItem.url, url);
    }

    public void play(VideoItem videoItem, Context context) {
        this.videoItem = videoItem;
        showVideo(context);
    }

    public boolean isMobileNetwork(Context context) {
        int networkType = ActivityUtils.getNetworkType(context);
        // True only when the user has not confirmed and the network type is neither 1 nor 0; once
        // networkConfirmed is set, this always returns false.
        return !networkConfirmed && networkType != 1 && networkType != 0;
    }

    final void showVideo(Context context) {
        // Contexts that are not a BrowserActivity are ignored.
        if (context instanceof BrowserActivity) {
            RelativeLayout layout = (RelativeLayout)((BrowserActivity) context).findViewById(R.id.root);

            View videoRoot = layout.findViewById(R.id.video_root);
            CustomVideoView videoView = null;
            // A newly created view is initialised and hidden first, so the setVisibility(VISIBLE)
            // below is the change that shows it after the item is set.
            if (videoRoot == null) {
                videoView = new CustomVideoView(context);
                layout.addView(videoView);
                videoView.initViews();
                videoView.setVisibility(View.GONE);
            } else {
                videoView = (CustomVideoView)videoRoot.getParent();
            }
            if (!videoView.isShown()) {
            }
            videoView.setVideoItem(videoItem);
            videoView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isNetworkConfirmed() {
        return networkConfirmed;
    }

    public void confirmMobilePlay(Context context, PlayConfirmCallback listener) {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated calls while it is open do nothing.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new CommonDialog(context, context.getString(R.string.tips),
                    context.getString(R.string.play_network_gprs_tip));
            dialog.setMessage(R.string.play_network_gprs_tip);
            dialog.setNegativeButton(context.getString(R.string.play_cancel), new CancelPlayClickListener(this));
            dialog.setPositiveButton(context.getString(R.string.play_continue),
                    new ContinuePlayClickListener(this, listener, context));
            dialog.show();
        }
    }

    public void clearVideo() {
        // With the item cleared, isCurrentUrl returns false until play is called again.
        videoItem = null;
        if (playbackListener != null) playbackListener.onClose();
    }
}
