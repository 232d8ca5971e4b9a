/*
 * Tests the in-page video player that a page starts through the plugin bridge's vcPlayVideo.
 * MediaEngine replaces VideoView.getDuration with a length the test sets. The network type, set
 * through DownloadTestSupport, decides whether the user is asked before playback. A test that
 * needs that question resets VideoManager's networkConfirmed flag first, because the singleton
 * remembers an earlier answer. Time, preparation, touches and seek bar drags are driven by hand
 * through the Robolectric shadows and looper.
 */
package com.telretix.browser.video;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnovel.browser.R;
import com.ixnovel.browser.share.PluginMarket;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.download.DownloadTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-page video player, started by a page through the plugin bridge.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = VideoManagerTest.MediaEngine.class)
public class VideoManagerTest {

    /** The device's media engine: a video of the length the test gives. */
    @Implements(VideoView.class)
    public static class MediaEngine extends ShadowVideoView {
        /**
         * Static, so it applies to every VideoView and persists across tests; a test that depends
         * on it sets it before firing onPrepared.
         */
        static int duration;

        @Implementation
        protected int getDuration() {
            // Reports the length set by the test instead of the shadow's own value.
            return duration;
        }
    }

    static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the coordinates
        // vary.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void pageVideoPlaysAfterMobileConfirmationPausesSeeksAndHidesControls() {
        PluginMarket market = PluginMarket.open();
        // Cleared so that playing on the mobile network asks first again.
        VideoManager.getInstance().networkConfirmed = false;
        String url = "http://example.com/movie.mp4";
        market.bridge.vcPlayVideo("{\"extId\":\"video\",\"url\":\"" + url + "\"}");
        AppLauncher.idle();

        // The player's view is the parent of video_root, found inside the browser's root layout.
        View root = market.browser.findViewById(R.id.root).findViewById(R.id.video_root);
        CustomVideoView player = (CustomVideoView) root.getParent();
        assertTrue(player.isShown());
        // While the player is open it asks for sensor landscape; closing it brings back the
        // unspecified orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, market.browser.getRequestedOrientation());
        VideoView media = (VideoView) player.findViewById(R.id.videoview);
        assertEquals(url, shadowOf(media).getVideoPath());

        // on a mobile network the user is asked first
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(market.browser.getString(R.string.play_network_gprs_tip),
                ((TextView) ask.findViewById(R.id.common_txt_content)).getText().toString());
        // Playback waits until the user confirms.
        assertFalse(media.isPlaying());
        ask.findViewById(R.id.common_btn_middle).performClick();
        AppLauncher.idle();
        assertFalse(ask.isShowing());
        assertTrue(media.isPlaying());

        MediaEngine.duration = 120000;
        // With no real decoder, preparation is fired by hand; a duration of 120000 ms is 120 s,
        // which shows as 02:00.
        shadowOf(media).getOnPreparedListener().onPrepared(new MediaPlayer());
        AppLauncher.idle();
        assertEquals("02:00", ((TextView) player.findViewById(R.id.total_time)).getText().toString());
        assertFalse(player.findViewById(R.id.video_loading).isShown());

        // pause and play again, now without asking
        View playButton = player.findViewById(R.id.play_btn);
        // The first click pauses and shows the start icon; the second resumes without asking,
        // since the confirmation is remembered.
        playButton.performClick();
        assertFalse(media.isPlaying());
        assertTrue(player.findViewById(R.id.video_start).isShown());
        playButton.performClick();
        AppLauncher.idle();
        assertTrue(media.isPlaying());
        assertFalse(ask.isShowing());

        // the controls hide 5 s after the start, a tap brings them back
        View top = player.findViewById(R.id.upper_layout), bottom = player.findViewById(R.id.bottom_layout);
        // Six seconds runs past the 5 s hide delay; only the mini progress bar stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(top.isShown());
        assertFalse(bottom.isShown());
        assertTrue(player.findViewById(R.id.mini_progressbar).isShown());
        float y = root.getHeight() / 2f;
        // A down and an up at the same point, with no move, count as a tap.
        touch(root, MotionEvent.ACTION_DOWN, 100, y);
        touch(root, MotionEvent.ACTION_UP, 100, y);
        assertTrue(top.isShown());
        assertTrue(bottom.isShown());

        // a swipe right over half the width seeks one minute on
        float w = root.getWidth();
        // The swipe runs from x = 10 to 10 + w/2 in ten steps of w/20; half the width is expected
        // to seek 60000 ms, give or take 1000.
        touch(root, MotionEvent.ACTION_DOWN, 10, y);
        for (int i = 1; i <= 10; i++) {
            touch(root, MotionEvent.ACTION_MOVE, 10 + w / 2 * i / 10, y);
        }
        touch(root, MotionEvent.ACTION_UP, 10 + w / 2, y);
        assertEquals(60000, media.getCurrentPosition(), 1000);

        // dragging the bar on to 1:30 shows the forward sign and seeks there on release
        SeekBar bar = (SeekBar) player.findViewById(R.id.progressbar);
        // The bar's listener is called in the order a real drag would call it: start, change made
        // by the user, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Progress uses milliseconds, as the duration does: 90000 ms is 01:30.
        bar.setProgress(90000);
        drag.onProgressChanged(bar, 90000, true);
        View rate = player.findViewById(R.id.view_rate);
        assertTrue(rate.isShown());
        assertEquals("01:30", ((TextView) rate.findViewById(R.id.tv_rate)).getText().toString());
        // The forward icon shows because 90000 is past the current position of about 60000.
        assertEquals(R.drawable.video_forward,
                shadowOf(((ImageView) rate.findViewById(R.id.iv_rate)).getDrawable()).getCreatedFromResId());
        drag.onStopTrackingTouch(bar);
        assertEquals(90000, media.getCurrentPosition());

        // closing gives back the screen
        player.findViewById(R.id.top_layout).performClick();
        AppLauncher.idle();
        assertFalse(player.isShown());
        assertFalse(media.isPlaying());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, market.browser.getRequestedOrientation());
        // Once closed, the manager no longer treats the URL as the current video.
        assertFalse(VideoManager.getInstance().isCurrentUrl(url));
    }

    /** The market page asks for a video on wifi. */
    static PluginMarket playOnWifi() {
        // On Wi-Fi the video starts without a question.
        PluginMarket market = PluginMarket.open();
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        market.bridge.vcPlayVideo("{\"extId\":\"video\",\"url\":\"http://example.com/movie.mp4\"}");
        AppLauncher.idle();
        return market;
    }

    /** A page plays a video after opening a tab behind its own: once the player closes and the page has loaded again, that page hears the video ended. */
    @Test
    public void closedVideoIsReportedToThePageThatPlayedIt() {
        // A tab's page opens another tab behind its own (option 0) and then plays a video.
        PluginMarket tab = PluginMarket.tab("http://video.example/");
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        tab.bridge.vcNavigateNewtab("{\"extId\":\"video\",\"url\":\"http://other.example/\",\"option\":0}");
        tab.bridge.vcPlayVideo("{\"extId\":\"video\",\"url\":\"http://example.com/movie.mp4\"}");
        AppLauncher.idle();
        tab.browser.findViewById(R.id.top_layout).performClick();
        // Reporting progress 100 makes the page count as loaded again, which is when the ended
        // callback is delivered to it.
        shadowOf(tab.page).getWebChromeClient().onProgressChanged(tab.page, 100);
        AppLauncher.idle();
        assertEquals("javascript:MolemonplayVideoEnded()", shadowOf(tab.page).getLastLoadedUrl());
    }

    /** A video asked for by the market page shows in front of it; the back key closes it, not the browser. */
    @Test
    public void marketVideoShowsInFrontAndBackClosesIt() {
        PluginMarket market = playOnWifi();
        // The market screen closes, so the player shows in the browser behind it.
        assertTrue(market.activity.isFinishing());
        CustomVideoView player = (CustomVideoView) market.browser.findViewById(R.id.video_root).getParent();
        VideoView media = (VideoView) player.findViewById(R.id.videoview);
        assertTrue(media.isPlaying());
        Dialog before = ShadowDialog.getLatestDialog();
        // The back key closes the player; the latest dialog stays the same one, so no new dialog
        // was shown.
        market.browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppLauncher.idle();
        assertFalse(player.isShown());
        assertFalse(media.isPlaying());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** The browser going to the background and back while a video plays: the player keeps its place. */
    @Test
    public void pausedBrowserResumesVideoWhereItWas() {
        PluginMarket market = playOnWifi();
        // The video view is found directly in the browser.
        VideoView media = (VideoView) market.browser.findViewById(R.id.videoview);
        MediaEngine.duration = 120000;
        MediaPlayer.OnPreparedListener prepared = shadowOf(media).getOnPreparedListener();
        prepared.onPrepared(new MediaPlayer());
        // The test seeks to 45000 ms before the browser is paused.
        media.seekTo(45000);

        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(market.browser);
        // away from the screen the engine lets the video go; back, it opens it again from the start
        media.seekTo(0);
        instrumentation.callActivityOnResume(market.browser);
        AppLauncher.idle();
        // A new preparation after resuming brings the player back to 45000 ms even though the
        // engine was sent back to 0.
        prepared.onPrepared(new MediaPlayer());
        assertEquals(45000, media.getCurrentPosition());
    }


    @Test
    public void onWifiItPlaysAtOnceAndAMoveToMobilePausesAndAsks() {
        PluginMarket market = PluginMarket.open();
        // With the flag cleared, Wi-Fi still plays at once; no new dialog is shown.
        VideoManager.getInstance().networkConfirmed = false;
        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        Dialog before = ShadowDialog.getLatestDialog();
        market.bridge.vcPlayVideo("{\"extId\":\"video\",\"url\":\"http://example.com/movie.mp4\"}");
        AppLauncher.idle();
        CustomVideoView player = (CustomVideoView) market.browser.findViewById(R.id.video_root).getParent();
        VideoView media = (VideoView) player.findViewById(R.id.videoview);
        assertTrue(media.isPlaying());
        assertSame(before, ShadowDialog.getLatestDialog());

        DownloadTestSupport.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // The connectivity broadcast makes the player check the network again; on mobile it pauses
        // and asks.
        market.browser.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppLauncher.idle();
        assertFalse(media.isPlaying());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Declining closes the dialog, keeps the video paused and shows the start icon.
        ask.findViewById(R.id.common_btn_left).performClick();
        assertFalse(ask.isShowing());
        assertFalse(media.isPlaying());
        assertTrue(player.findViewById(R.id.video_start).isShown());
    }
}
