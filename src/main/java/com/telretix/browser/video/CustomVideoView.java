/*
 * Plays one VideoItem inside the browser window. While it plays it takes over the activity's
 * full-screen mode, orientation and brightness, and gives them back on close. initViews must run
 * before setVideoItem, because it finds the child views and registers the listeners and the
 * network and battery receiver. The listener classes call back into the package-private fields and
 * into the static helpers, which take the view as an argument. The buttons and setVideoItem start
 * playback through play, which has VideoManager confirm on a mobile network before
 * ResumePlayCallback plays.
 */
package com.telretix.browser.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telretix.browser.utils.ActivityUtils;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.DeviceInfo;
import com.ixnovel.browser.R;

import java.util.Locale;
import java.util.Timer;

/**
 * In-page video player shown over the browser screen: the video, top and bottom control bars that
 * hide themselves, and swipe gestures for brightness (left half), volume (right half) and seeking.
 */
public class CustomVideoView extends RelativeLayout implements View.OnClickListener {

    View topBar;
    View bottomBar;
    VideoBrightnessView brightnessView;
    VideoVoiceView voiceView;
    VideoRateView rateView;
    FitVideoView mediaView;
    View loadingView;
    ImageView playPauseButton;
    View centerPlayButton;
    SeekBar seekBar;
    SeekBar miniSeekBar;
    TextView currentTimeView;
    TextView durationView;
    ImageView networkIcon;
    private ImageView batteryIcon;

    /**
     * Handles progress messages, and also posts and cancels the automatic hiding of the controls.
     */
    ProgressHandler progressHandler;
    Runnable hideControlsRunnable;
    Timer playbackTimer;
    private NetworkBatteryReceiver receiver;

    private VideoItem videoItem;
    String errorMessage;
    /**
     * Where playback should resume. setVideoItem resets it to 0 and retryPlayback records the
     * current position in it.
     */
    int seekPosition;
    /**
     * Window brightness taken by setVideoItem before any swipe changes it.
     */
    float savedBrightness;
    private int savedOrientation;
    /**
     * Music volume as a fraction from 0 to 1, kept as a float so small swipes add up. Only the
     * stream setting is rounded to whole steps.
     */
    private float volume;

    /**
     * Touch state shared with VideoTouchListener. seekForward and seekBackward measure a swipe
     * from downX to lastX plus the latest distance.
     */
    float lastX, lastY;
    int downX, downY;
    int touchSlop;
    /**
     * Set in onSizeChanged. seekTarget uses it to scale horizontal swipes.
     */
    int viewWidth;
    boolean isTap = true;
    boolean swipeSeeking;
    boolean userSeeking;
    int lastSeekProgress;

    public CustomVideoView(Context context) {
        super(context);
        // Added to the browser's root without params, it covers the whole screen.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // How far a finger may move before a touch counts as a drag, scaled for the screen
        // density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Runs once, after the view is added to the screen.
     */
    public void initViews() {
        inflate(getContext(), R.layout.view_custom_video, this);
        topBar = findViewById(R.id.upper_layout);
        bottomBar = findViewById(R.id.bottom_layout);
        brightnessView = (VideoBrightnessView) findViewById(R.id.view_brightness);
        voiceView = (VideoVoiceView) findViewById(R.id.view_voice);
        rateView = (VideoRateView) findViewById(R.id.view_rate);
        mediaView = (FitVideoView) findViewById(R.id.videoview);
        loadingView = findViewById(R.id.video_loading);
        playPauseButton = (ImageView) findViewById(R.id.play_btn);
        centerPlayButton = findViewById(R.id.video_start);
        seekBar = (SeekBar) findViewById(R.id.progressbar);
        miniSeekBar = (SeekBar) findViewById(R.id.mini_progressbar);
        currentTimeView = (TextView) findViewById(R.id.play_time);
        durationView = (TextView) findViewById(R.id.total_time);
        networkIcon = (ImageView) findViewById(R.id.icon_net_type);
        batteryIcon = (ImageView) findViewById(R.id.icon_battery);

        progressHandler = new ProgressHandler(this);
        hideControlsRunnable = new HideControlsRunnable(this);

        mediaView.setOnPreparedListener(new PlayerPreparedListener(this));
        mediaView.setOnCompletionListener(new PlayerCompletionListener(this));
        mediaView.setOnErrorListener(new PlayerErrorListener(this));
        findViewById(R.id.video_root).setOnTouchListener(new VideoTouchListener(this));
        // Touches on the bars stay there and do not reach the gesture area.
        topBar.setOnTouchListener(new ConsumeTouchListener(this));
        bottomBar.setOnTouchListener(new ConsumeTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        findViewById(R.id.top_layout).setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);

        receiver = new NetworkBatteryReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered. onDetachedFromWindow unregisters it.
        getContext().registerReceiver(receiver, filter);
    }

    /**
     * Starts the item full screen in landscape. On a mobile network the user is asked first.
     */
    public void setVideoItem(VideoItem item) {
        videoItem = item;
        seekPosition = 0;
        Activity activity = (Activity) getContext();
        // Brightness and orientation are read before full screen and landscape are applied, so
        // close can give them back.
        savedBrightness = activity.getWindow().getAttributes().screenBrightness;
        savedOrientation = activity.getRequestedOrientation();
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The cast avoids integer division, which would give 0 for anything below the maximum. For
        // example 6 of 15 gives 0.4.
        volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        DeviceInfo.setFullScreen(activity, true);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Network type 1 shows the Wi-Fi icon, and any other value shows the mobile icon.
        networkIcon.setImageResource(ActivityUtils.getNetworkType(getContext()) == 1
                ? R.drawable.icon_wifi : R.drawable.icon_gprs);
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        miniSeekBar.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
        mediaView.setVideoPath(item.url);
        play();
        VideoManager.getInstance().notifyStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_layout:
                close();
                break;
            case R.id.play_btn:
                if (mediaView.isPlaying()) {
                    deferPlayback();
                } else {
                    play();
                }
                break;
            case R.id.video_start:
                play();
                break;
        }
    }

    private void play() {
        // On a mobile network the same callback runs only once the user confirms. Otherwise it
        // plays at once, so both paths start playback the same way.
        if (VideoManager.getInstance().isMobileNetwork(getContext())) {
            VideoManager.getInstance().confirmMobilePlay(getContext(), new ResumePlayCallback(this));
        } else {
            new ResumePlayCallback(this).play();
        }
    }

    /**
     * Pauses and shows the play buttons.
     */
    void deferPlayback() {
        mediaView.pause();
        playPauseButton.setImageResource(R.drawable.video_play);
        centerPlayButton.setVisibility(VISIBLE);
    }

    void stopPlayback() {
        mediaView.stopPlayback();
        // The null check lets this run again, because both close and onDetachedFromWindow call it.
        // Cancelling the timer and the pending hide stops later updates from touching the
        // controls.
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        progressHandler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Opens the item again and plays it from where it stopped.
     */
    void retryPlayback() {
        // Does nothing before setVideoItem or while the player is not shown.
        if (videoItem != null && isShown()) {
            // Opening the path again starts the video over, so the position is kept in
            // seekPosition first.
            seekPosition = mediaView.getCurrentPosition();
            mediaView.setVideoPath(videoItem.url);
            mediaView.start();
        }
    }

    /**
     * Hides the player, gives back brightness, screen mode and orientation, and reports the close.
     */
    public void close() {
        stopPlayback();
        loadingView.clearAnimation();
        setVisibility(GONE);
        ((Activity) getContext()).setRequestedOrientation(savedOrientation);
        post(new BrightnessResetRunnable(this));
        VideoManager.getInstance().clearVideo();
        VideoManager.getInstance().notifyStop();
    }

    public int getCurrentPosition() {
        return mediaView.getCurrentPosition();
    }

    /**
     * The position is applied when the video is prepared again.
     */
    public void restorePosition(int position) {
        post(new SeekPositionRunnable(this, position));
    }

    void updateProgress() {
        progressHandler.sendEmptyMessage(1);
    }

    /**
     * Shown controls slide out; hidden ones come back and hide again after 5 s. The thin bar at
     * the bottom shows while they are hidden.
     */
    void toggleControls() {
        // Any pending auto-hide is cancelled first, so an older hide cannot fire after the user
        // brings the bars back, and two hides are never queued.
        progressHandler.removeCallbacks(hideControlsRunnable);
        if (topBar.getVisibility() == VISIBLE) {
            Animation topOut = AnimationUtils.loadAnimation(getContext(), R.anim.option_leave_from_top);
            // Visibility is not changed here. TopBarHideListener and BottomBarHideListener receive
            // the end of the slide-out animations.
            topOut.setAnimationListener(new TopBarHideListener(this));
            topBar.startAnimation(topOut);
            Animation bottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.option_leave_from_bottom);
            bottomOut.setAnimationListener(new BottomBarHideListener(this));
            bottomBar.startAnimation(bottomOut);
            miniSeekBar.setVisibility(VISIBLE);
        } else {
            topBar.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            miniSeekBar.setVisibility(GONE);
            // The handler doubles as the timer for the 5-second auto-hide.
            progressHandler.postDelayed(hideControlsRunnable, 5000);
        }
    }

    /**
     * Window brightness, 0..1, or a negative value to follow the system.
     */
    void setBrightness(float brightness) {
        Activity activity = (Activity) getContext();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * A swipe the height of the view changes brightness by its whole range.
     */
    void increaseBrightness(float distance) {
        // For example, on a view 1000 px tall a 250 px swipe adds 0.25.
        changeBrightness(distance / getHeight());
    }

    void decreaseBrightness(float distance) {
        changeBrightness(-distance / getHeight());
    }

    private void changeBrightness(float change) {
        float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
        // A negative window value means the system level is in use. In that case the swipe starts
        // from the system brightness, scaled from 0..255 to 0..1.
        if (brightness < 0) {
            brightness = DeviceInfo.getSystemBrightness(getContext()) / 255f;
        }
        // The floor of 0.01 keeps the window from going fully dark. For example, 0.5 plus 0.25
        // gives 0.75 and the overlay shows 75%.
        brightness = Math.max(0.01f, Math.min(1f, brightness + change));
        setBrightness(brightness);
        brightnessView.setProgress((int) (brightness * 100));
    }

    /**
     * A swipe the height of the view changes the music volume by its whole range.
     */
    void increaseVolume(float distance) {
        changeVolume(distance / getHeight());
    }

    void decreaseVolume(float distance) {
        changeVolume(-distance / getHeight());
    }

    private void changeVolume(float change) {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // For example, 0.4 plus 0.1 is 0.5, which on a 15-step stream sets round(7.5) = 8. Flag 0
        // changes the volume without showing the system volume UI.
        volume = Math.max(0f, Math.min(1f, volume + change));
        am.setStreamVolume(AudioManager.STREAM_MUSIC,
                Math.round(volume * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
        voiceView.setProgreess((int) (volume * 100));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver is set to null after unregistering so a second detach does not unregister
        // it again. Only initViews registers it.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        stopPlayback();
    }

    /**
     * Milliseconds as mm:ss, or h:mm:ss from one hour on. For example 75000 gives 01:15.
     */
    static String formatTime(CustomVideoView view, int time) {
        // Below an hour, minutes stay under 60. For example, 4000000 ms is 4000 s and shows as
        // 1:06:40.
        int seconds = time / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    static void showPlayError(CustomVideoView view, String message) {
        // Stops the loading animation and leaves both play buttons showing so the user can try
        // again. The message goes into the play_video_error string.
        view.loadingView.clearAnimation();
        view.loadingView.setVisibility(GONE);
        view.playPauseButton.setImageResource(R.drawable.video_play);
        view.centerPlayButton.setVisibility(VISIBLE);
        CustomToast.getInstance().show(view.getContext().getString(R.string.play_video_error, message));
    }

    /**
     * The video played to its end: the player closes.
     */
    static void onPlaybackCompleted(CustomVideoView view, MediaPlayer mp) {
        view.close();
    }

    /**
     * Swapping to a mobile network the user has not allowed pauses the video and asks.
     */
    static void onNetworkChanged(CustomVideoView view, int networkType) {
        view.networkIcon.setImageResource(networkType == 1 ? R.drawable.icon_wifi : R.drawable.icon_gprs);
        // Pausing first and then calling play makes play's mobile check ask the user. The video
        // resumes only through the confirm callback.
        if (VideoManager.getInstance().isMobileNetwork(view.getContext()) && view.mediaView.isPlaying()) {
            view.deferPlayback();
            view.play();
        }
    }

    static void onBatteryChanged(CustomVideoView view, int level) {
        int icon;
        // For example, a level of 50 is not below 35 but is below 65, so it shows icon_battery50.
        if (level < 10) {
            icon = R.drawable.icon_battery0;
        } else if (level < 35) {
            icon = R.drawable.icon_battery20;
        } else if (level < 65) {
            icon = R.drawable.icon_battery50;
        } else if (level < 90) {
            icon = R.drawable.icon_battery80;
        } else {
            icon = R.drawable.icon_battery100;
        }
        view.batteryIcon.setImageResource(icon);
    }

    /**
     * During a horizontal swipe: shows where the swipe, from its down point, would seek to.
     */
    static void seekForward(CustomVideoView view, float distance) {
        // The target is measured from the down point, so the preview covers the whole swipe and
        // not just the latest move. Forward adds the move distance and backward subtracts it.
        view.showSeek(true, view.lastX + distance - view.downX);
    }

    static void seekBackward(CustomVideoView view, float distance) {
        view.showSeek(false, view.lastX - distance - view.downX);
    }

    /**
     * On release: seeks by the swipe's whole horizontal distance.
     */
    static void seekByDelta(CustomVideoView view, float deltaX) {
        view.mediaView.seekTo(view.seekTarget(deltaX));
        // Asks the handler to refresh the progress display right after the jump.
        view.updateProgress();
    }

    private void showSeek(boolean forward, float deltaX) {
        // Records that this gesture has become a seek.
        swipeSeeking = true;
        int target = seekTarget(deltaX);
        String time = formatTime(this, target);
        currentTimeView.setText(time);
        seekBar.setProgress(target);
        rateView.showSeekTime(forward, time);
    }

    /**
     * A swipe the width of the view moves two minutes, kept within the video.
     */
    private int seekTarget(float deltaX) {
        // For example, with a width of 1000 a 250 px swipe gives 250 * 120000 / 1000 = 30000 ms,
        // so 30 s ahead. Math.max(viewWidth, 1) avoids dividing by zero before the first layout,
        // and the result is kept between 0 and the duration.
        int target = mediaView.getCurrentPosition() + (int) (deltaX * 120000 / Math.max(viewWidth, 1));
        return Math.max(0, Math.min(mediaView.getDuration(), target));
    }
}
