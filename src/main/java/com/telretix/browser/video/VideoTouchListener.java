/*
 * Turns gestures on the video view into brightness, volume and seek changes, keeping the down and
 * last coordinates on the view between events. Each move compares the step since the previous
 * handled event with touchSlop to class it as diagonal, vertical or horizontal. Vertical-leaning
 * steps adjust brightness on the left half and volume on the right; other steps seek. Lifting the
 * finger finishes a swipe seek and, if the finger stayed within touchSlop, calls toggleControls.
 */
package com.telretix.browser.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * Video view touch listener.
 */
class VideoTouchListener implements View.OnTouchListener {

    final CustomVideoView videoView;

    VideoTouchListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下屏幕
                videoView.lastX = x;
                videoView.lastY = y;
                // The down point is kept apart from lastX/lastY, which move with each handled
                // step, because the tap test and the swipe seek need the start of the gesture.
                videoView.downX = (int) x;
                videoView.downY = (int) y;
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指划动屏幕
                boolean doControl = false;
                // Deltas run from the last handled position, not from the start of the gesture.
                float deltaX = x - videoView.lastX;
                float deltaY = y - videoView.lastY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // Example with touchSlop 8: a step of (20, 30) is diagonal and mostly vertical, so
                // it changes brightness or volume unless the rate view is visible.
                if (absDeltaX > videoView.touchSlop && absDeltaY > videoView.touchSlop) {
                    // 斜向滑动
                    if (absDeltaX < absDeltaY) {
                        if (!videoView.rateView.isShown()) {
                            doControl = true;
                        } else {
                            doControl = false;
                        }
                    } else {
                        // A mostly horizontal diagonal step only continues a brightness or volume
                        // change already on screen; otherwise it seeks.
                        if (!videoView.rateView.isShown()
                                && (videoView.voiceView.isShown() || videoView.brightnessView.isShown())) {
                            doControl = true;
                        } else {
                            doControl = false;
                        }
                    }
                } else if (absDeltaX < videoView.touchSlop && absDeltaY > videoView.touchSlop) {
                    // 竖直方向滑动
                    if (!videoView.rateView.isShown()) {
                        doControl = true;
                    } else {
                        doControl = false;
                    }
                } else if (absDeltaX > videoView.touchSlop && absDeltaY < videoView.touchSlop) {
                    // 水平方向滑动，正在调整亮度或音量时继续调整
                    if (!videoView.rateView.isShown()
                            && (videoView.voiceView.isShown() || videoView.brightnessView.isShown())) {
                        doControl = true;
                    } else {
                        doControl = false;
                    }
                } else {
                    // Any other step, such as one within touchSlop on both axes or exactly equal
                    // to it on one, leaves lastX/lastY unchanged, so small movements add up until
                    // a later step passes the slop.
                    break;
                }

                if (doControl) {
                    // 左半屏调整亮度，右半屏调整音量
                    if (x < (videoView.viewWidth / 2.0f)) {
                        if (deltaY > 0) {
                            videoView.decreaseBrightness(absDeltaY);
                        } else if (deltaY < 0) {
                            videoView.increaseBrightness(absDeltaY);
                        }
                    } else {
                        if (deltaY > 0) {
                            videoView.decreaseVolume(absDeltaY);

                        } else if (deltaY < 0) {
                            videoView.increaseVolume(absDeltaY);
                        }
                    }
                } else {
                    // 调整播放进度
                    if (deltaX > 0) {
                        // Positive deltaX seeks forward and negative deltaX backward, by the
                        // absolute step; a zero delta does nothing.
                        CustomVideoView.seekForward(videoView, absDeltaX);
                    } else if (deltaX < 0) {
                        CustomVideoView.seekBackward(videoView, absDeltaX);
                    }
                }

                videoView.lastX = x;
                videoView.lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起
                if (Math.abs(x - videoView.downX) > videoView.touchSlop || Math.abs(y - videoView.downY) > videoView.touchSlop) {
                    // A release more than touchSlop from the down point on either axis is not a
                    // tap, so the controls are not toggled.
                    videoView.isTap = false;
                }

                videoView.lastX = 0;
                videoView.lastY = 0;
                if (videoView.swipeSeeking) {
                    // The swipe seek uses the total horizontal travel since the down point, for
                    // example 300 for a move from x 100 to x 400.
                    CustomVideoView.seekByDelta(videoView, x - videoView.downX);
                    videoView.swipeSeeking = false;
                }

                videoView.downX = 0;
                videoView.downY = 0;

                if (videoView.isTap) {
                    videoView.toggleControls();
                }
                // isTap goes back to true after every release, ready for the next gesture.
                videoView.isTap = true;
                break;
        }
        // Returning true for every event, including DOWN, keeps the later MOVE and UP events
        // coming to this listener.
        return true;
    }
}
