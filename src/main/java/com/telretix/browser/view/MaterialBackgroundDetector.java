package com.telretix.browser.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for MaterialImageView: a circle of the given colour grows from the touch point,
 * and a click or long click first fades it out, then reaches the ClickDelegate (onShow for a
 * click, onHide for a long click) through MaterialAnimEndListener.
 */
class MaterialBackgroundDetector implements ValueAnimator.AnimatorUpdateListener {

    private static final int RIPPLE_DURATION = 300;
    private static final int FADE_DURATION = 150;

    boolean animating;
    boolean showPending;
    boolean hidePending;
    ClickDelegate clickDelegate;
    View targetView;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator rippleAnimator;
    private int width;
    private int height;
    private float centerX;
    private float centerY;
    private float radius;

    MaterialBackgroundDetector(Context context, View targetView, ClickDelegate clickDelegate, int color) {
        this.targetView = targetView;
        this.clickDelegate = clickDelegate;
        paint.setColor(color);
        setAlpha(33);
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        targetView.invalidate();
    }

    /**
     * A press starts the ripple at the touch point; the view's own touch result is passed back.
     */
    boolean handleTouch(MotionEvent event, boolean result) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            centerX = event.getX();
            centerY = event.getY();
            rippleAnimator = ValueAnimator.ofFloat(0, (float) Math.hypot(width, height));
            rippleAnimator.setDuration(RIPPLE_DURATION);
            rippleAnimator.addUpdateListener(this);
            rippleAnimator.addListener(new MaterialAnimStartListener(this));
            rippleAnimator.start();
        }
        return result;
    }

    /**
     * The circle is drawn only while an animation runs.
     */
    void draw(Canvas canvas) {
        if (animating) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    boolean handleClick() {
        showPending = true;
        fadeOut();
        return true;
    }

    boolean handleLongClick() {
        hidePending = true;
        fadeOut();
        return true;
    }

    private void fadeOut() {
        ValueAnimator fade = ValueAnimator.ofInt(paint.getAlpha(), 0);
        fade.setDuration(FADE_DURATION);
        fade.addUpdateListener(this);
        fade.addListener(new MaterialAnimEndListener(this));
        fade.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == rippleAnimator) {
            radius = (Float) animation.getAnimatedValue();
        } else {
            paint.setAlpha((Integer) animation.getAnimatedValue());
        }
        targetView.invalidate();
    }
}
