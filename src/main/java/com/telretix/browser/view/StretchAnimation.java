package com.telretix.browser.view;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Stretches a view's width (horizontal) or height (vertical) between a minimum and a maximum size.
 * A view narrower than the maximum grows to it; any other view shrinks to the minimum. The steps
 * are driven by StretchHandler, which polls isFinished every 20 ms.
 */
public class StretchAnimation {

    public enum TYPE {
        horizontal, vertical
    }

    private final int maxSize;
    private final int minSize;
    private final TYPE type;
    private final int duration;
    private Interpolator interpolator;

    private long startTime;
    private int startSize;
    private int endSize;
    private boolean finished = true;

    View view;
    ViewCallback listener;
    Handler handler = new StretchHandler(this);

    public StretchAnimation(int maxSize, int minSize, TYPE type, int duration) {
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.type = type;
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Starts from the view's current laid-out size.
     */
    public void startAnimation(View view) {
        this.view = view;
        startSize = type == TYPE.horizontal ? view.getWidth() : view.getHeight();
        endSize = startSize < maxSize ? maxSize : minSize;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        finished = false;
        handler.sendEmptyMessage(1);
    }

    /**
     * Applies the size for the time elapsed so far and tells whether the end size is reached.
     */
    public boolean isFinished() {
        if (finished) {
            return true;
        }
        long passed = AnimationUtils.currentAnimationTimeMillis() - startTime;
        float fraction = 1.0F;
        if (passed < duration) {
            fraction = (float) passed / duration;
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
        } else {
            finished = true;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int size = Math.round(startSize + (endSize - startSize) * fraction);
        if (type == TYPE.horizontal) {
            params.width = size;
        } else {
            params.height = size;
        }
        view.setLayoutParams(params);
        return finished;
    }
}
