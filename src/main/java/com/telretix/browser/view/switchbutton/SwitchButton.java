package com.telretix.browser.view.switchbutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.ixnovel.browser.R;

/**
 * On/off switch drawn as a rounded track with a round thumb, at the right of its text. A tap
 * flips it at once; setCheckedAnimated also changes the checked state (and tells the listener) at
 * once, as its callers read isChecked right after it, and then slides the thumb there.
 */
public class SwitchButton extends CompoundButton {

    private static final int ANIMATION_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final int trackWidth;
    private final int trackHeight;
    private final int onColor;
    private final int offColor;
    private final int thumbColor;
    /**
     * Thumb place from 0 (off, left) to 1 (on, right).
     */
    private float thumbPosition;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackWidth = (int) (48 * density);
        trackHeight = (int) (28 * density);
        onColor = getResources().getColor(R.color.day_sb_on_color);
        offColor = getResources().getColor(R.color.day_sb_off_color);
        thumbColor = getResources().getColor(R.color.day_sb_thumb_color);
        setClickable(true);
        thumbPosition = isChecked() ? 1 : 0;
    }

    @Override
    public void setChecked(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        super.setChecked(checked);
        thumbPosition = checked ? 1 : 0;
        invalidate();
    }

    /**
     * Sets the state, then slides the thumb from where it was to it.
     */
    public void setCheckedAnimated(final boolean checked) {
        float from = thumbPosition;
        setChecked(checked);
        animator = ValueAnimator.ofFloat(from, checked ? 1 : 0);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void switchTo(boolean checked) {
        setCheckedAnimated(checked);
    }

    public void b(boolean checked) {
        setCheckedAnimated(checked);
    }

    /**
     * The text keeps clear of the switch drawn at the right.
     */
    @Override
    public int getCompoundPaddingRight() {
        return super.getCompoundPaddingRight() + trackWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                resolveSize(Math.max(getMeasuredWidth(), trackWidth + getPaddingLeft() + getPaddingRight()), widthMeasureSpec),
                resolveSize(Math.max(getMeasuredHeight(), trackHeight + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth() - getPaddingRight();
        float top = (getHeight() - trackHeight) / 2f;
        trackRect.set(right - trackWidth, top, right, top + trackHeight);
        float radius = trackHeight / 2f;
        paint.setColor((Integer) new ArgbEvaluator().evaluate(thumbPosition, offColor, onColor));
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        paint.setColor(thumbColor);
        float thumbX = trackRect.left + radius + thumbPosition * (trackWidth - trackHeight);
        canvas.drawCircle(thumbX, trackRect.centerY(), radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
